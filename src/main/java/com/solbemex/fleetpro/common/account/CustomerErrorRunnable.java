/*
 * Handles a server-reported card-list error on the fragment's handler: it hides progress, logs a
 * failed card fetch and opens a two-button error dialog whose listener, RetryDialogClickListener,
 * starts login.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class CustomerErrorRunnable implements Runnable {

	final CustomerListRequestCallback owner;
	final String message;

	CustomerErrorRunnable(CustomerListRequestCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgress();
		AnalyticsTracker.logEventWithParam(
				"ACTION_ACCOUNT_GET_CARDS", "RESULT", "FAIL");
		String title = owner.fragment.getResources().getString(R.string.error);
		owner.fragment.showTwoButtonDialog(title,
				this.message, null, new RetryDialogClickListener(this));
	}

}
