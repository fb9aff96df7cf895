/*
 * Click handler that opens the hourly-wage dialog only while the timecard manager reports no
 * running timecard; otherwise it shows a long toast asking the user to clock out.
 */
package com.solbemex.fleetpro.common.timecard;

import android.view.View;
import android.widget.Toast;

class HourlyWageClickListener2 implements View.OnClickListener {
	final TimecardStartActivity activity;
	
	HourlyWageClickListener2(TimecardStartActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (!TimecardManager.getInstance().isStarted()) // allow this operation 
		{
			activity.showHourRateDialog();
		} else {
			Toast.makeText(activity, "Please clock out to edit hourly wage.", Toast.LENGTH_LONG).show();	
		}		
	}
}
