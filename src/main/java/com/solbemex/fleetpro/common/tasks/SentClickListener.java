/*
 * Click handler for the Sent tab button. It logs an analytics event and then switches the jobs
 * fragment to tab index 1.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class SentClickListener implements View.OnClickListener {
	final JobsMainFragment fragment;
	
	SentClickListener(JobsMainFragment jobsMainFragment) {
		fragment = jobsMainFragment;
	}

	@Override
	public void onClick(View view) {
		AnalyticsTracker.logEvent("ACTION_TASK_BTN_SENT");
		fragment.selectTab(1);
	}
}
