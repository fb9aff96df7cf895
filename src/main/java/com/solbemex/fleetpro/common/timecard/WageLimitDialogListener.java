/*
 * Warning-dialog button listener whose click reopens the hourly wage dialog, reaching the activity
 * through the parent OK-button listener.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.DialogInterface;

class WageLimitDialogListener implements DialogInterface.OnClickListener {
	
	final HourlyWageDialogListener parent;
	
	
	WageLimitDialogListener(HourlyWageDialogListener parent){
		
		this.parent=parent;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		
		parent.activity.showHourRateDialog();
		  
	}
}
