package com.solbemex.fleetpro.common.timecard;

import android.content.Intent;
import android.view.View;

/**
 * Fragment version of ClockButtonListener. It closes a running entry or starts a new one, then
 * broadcasts to the widget.
 */
class ClockFragmentClickListener implements View.OnClickListener {
	final TimecardStartFragment fragment;

	ClockFragmentClickListener(TimecardStartFragment fragment) {
		this.fragment = fragment;
		
	}

	@Override
	public void onClick(View view) {
		// make a new entry and then save it
		float rate = TimecardManager.getInstance().getHourlyRate();
		TimecardEntry lastInfo = TimecardManager.getInstance().getLastInfo();

		TimecardEntry currentInfo = new TimecardEntry("default", rate, "none");
		
		// Decided from the stored entry rather than the status field.
		boolean clockingOut = lastInfo.isRunning(); // click button again to stop timecard

		if (clockingOut) // if status is START then we are clocking out
		{
			// set stop time
			lastInfo.setTimes(lastInfo.startTime, System.currentTimeMillis());
			lastInfo.captureStopLocation(); // get location
			// Computed after the stop time is set, so the income covers the whole interval.
			lastInfo.income = TimecardManager.getInstance().getEarnings();
			TimecardManager.getInstance().clockInOut(lastInfo);
		} else {
			currentInfo.setTimes(System.currentTimeMillis(), -1); // initialize with current time, no stop time yet
			currentInfo.captureStartLocation();
			
			// start the periodic earnings refresh
			fragment.startUpdates();
			
			TimecardManager.getInstance().clockInOut(currentInfo);
		}

		// notify the widget
		Intent i = new Intent();
		i.setAction(clockingOut ? "com.solbemex.fleetpro.common.MobileNowAppWidgetProvider.clockout.app"
				: "com.solbemex.fleetpro.common.MobileNowAppWidgetProvider.clockin.app");

		fragment.getActivity().sendBroadcast(i);

		fragment.updateStatusButtons();		
		
	}
}
