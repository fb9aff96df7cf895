package com.solbemex.fleetpro.common.timecard;

import android.content.Intent;
import android.view.View;

/**
 * One tap toggles state. If the last entry is running it is closed and saved; otherwise a new
 * entry is started with the current hourly rate.
 */
class ClockButtonListener implements View.OnClickListener {
	final TimecardStartActivity activity;
	
	ClockButtonListener(TimecardStartActivity activity)
	{
		this.activity = activity;
		
		
	}

	@Override
	public void onClick(View view) {
		// make a new entry and then save it
		float rate = TimecardManager.getInstance().getHourlyRate();
		TimecardEntry lastInfo = TimecardManager.getInstance().getLastInfo();

		TimecardEntry currentInfo = new TimecardEntry("default", rate, "none");
		
		// Decided from the stored entry rather than the status field, so the toggle follows what
		// was persisted.
		boolean clockingOut = lastInfo.isRunning(); // click button again to stop timecard

		if (clockingOut) // if status is START then we are clocking out
		{
			// set stop time
			lastInfo.setTimes(lastInfo.startTime, System.currentTimeMillis());
			lastInfo.captureStopLocation(); // get location
			// Earnings are computed after the stop time is set, so they cover the full interval.
			lastInfo.income = TimecardManager.getInstance().getEarnings();
			TimecardManager.getInstance().clockInOut(lastInfo);
		} else {
			currentInfo.setTimes(System.currentTimeMillis(), -1); // initialize with current time, no stop time yet
			currentInfo.captureStartLocation();
			
			// start the periodic earnings refresh
			activity.notifyUpdateThread();
			
			TimecardManager.getInstance().clockInOut(currentInfo);
		}

		// notify the widget
		Intent i = new Intent();
		// The widget gets a different action for in and out, matching the branch taken above.
		i.setAction(clockingOut ? "com.solbemex.fleetpro.common.MobileNowAppWidgetProvider.clockout.app"
				: "com.solbemex.fleetpro.common.MobileNowAppWidgetProvider.clockin.app");

		activity.sendBroadcast(i);

		activity.updateStatusButtons();						
	}
}
