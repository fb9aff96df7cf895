/*
 * Click handler for the My Desk tab button. It logs an analytics event and then switches the jobs
 * fragment to tab index 0.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class MyDeskClickListener implements View.OnClickListener {
	final JobsMainFragment fragment;

	MyDeskClickListener(JobsMainFragment jobsMainFragment) {
		fragment = jobsMainFragment;
	}

	@Override
	public void onClick(View view) {
		AnalyticsTracker.logEvent("ACTION_TASK_BTN_MY_DESK");
		fragment.selectTab(0);
	}
}
