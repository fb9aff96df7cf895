/*
 * Posted when the card-list request itself fails: it hides progress, records a failed card fetch
 * for analytics and shows the failure text as a plain message.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class CustomerFailedRunnable implements Runnable {

	final CustomerListRequestCallback owner;
	final String message;

	CustomerFailedRunnable(CustomerListRequestCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgress();
		AnalyticsTracker.logEventWithParam(
				"ACTION_ACCOUNT_GET_CARDS", "RESULT", "FAIL");
		owner.fragment.showMessage(message);
	}
}
