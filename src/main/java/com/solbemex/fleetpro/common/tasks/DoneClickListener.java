/*
 * Click handler for the Done tab button. It logs an analytics event and then switches the jobs
 * fragment to tab index 2.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class DoneClickListener implements View.OnClickListener {
	final JobsMainFragment fragment;
	
	DoneClickListener(JobsMainFragment jobsMainFragment) {
		fragment = jobsMainFragment;
	}

	@Override
	public void onClick(View view) {
		AnalyticsTracker.logEvent("ACTION_TASK_BTN_DONE");
		fragment.selectTab(2);

	}
}
