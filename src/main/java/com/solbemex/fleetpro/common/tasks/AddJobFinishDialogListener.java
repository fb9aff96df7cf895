/*
 * Dialog button listener that closes the add-job activity for any button, since which is never
 * checked.
 */
package com.solbemex.fleetpro.common.tasks;

import android.content.DialogInterface;

class AddJobFinishDialogListener implements DialogInterface.OnClickListener
{
	final AddJobActivity activity;
	AddJobFinishDialogListener(AddJobActivity aActivity)
	{
		activity = aActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.finish();
	}
}
