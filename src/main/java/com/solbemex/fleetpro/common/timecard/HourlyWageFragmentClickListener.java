/*
 * Fragment click handler that shows the hourly-wage dialog only when no timecard is running; while
 * one runs, it shows a long toast through the host activity instead.
 */
package com.solbemex.fleetpro.common.timecard;

import android.view.View;
import android.widget.Toast;

class HourlyWageFragmentClickListener implements View.OnClickListener {
	final TimecardStartFragment fragment;
	
	HourlyWageFragmentClickListener(TimecardStartFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		if (!TimecardManager.getInstance().isStarted()) {
			fragment.showHourRateDialog();
		} else {
			Toast.makeText(fragment.getActivity(), "Please clock out to edit hourly wage.", Toast.LENGTH_LONG).show();
		}
			
	}
}
