/*
 * Dialog button handler that cancels the dialog that was clicked, whichever button it is attached
 * to.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final TimecardStartFragment parent;
	
	DialogCancelListener(TimecardStartFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();		
	}

}
