/*
 * Dialog button listener that keeps a reference to the add-job activity but does nothing when
 * clicked.
 */
package com.solbemex.fleetpro.common.tasks;

import android.content.DialogInterface;

class AddJobDialogCancelListener implements DialogInterface.OnClickListener 
{
	final AddJobActivity activity;
	
	AddJobDialogCancelListener(AddJobActivity aActivity)
	{
		activity = aActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		
	}
}
