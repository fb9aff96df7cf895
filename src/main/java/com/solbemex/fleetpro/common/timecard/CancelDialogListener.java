/*
 * Dialog button listener whose click cancels the dialog it came from, whichever button was
 * pressed.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final TimecardStartActivity activity;
	
	CancelDialogListener(TimecardStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
