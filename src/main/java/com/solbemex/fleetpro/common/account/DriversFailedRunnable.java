/*
 * Posted when the drivers request fails outright: it hides progress, logs a failed driver fetch to
 * analytics and shows the failure text as a message.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class DriversFailedRunnable implements Runnable {

	final DriversRequestCallback owner;
	final String message;

	DriversFailedRunnable(DriversRequestCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgress();
		AnalyticsTracker.logEventWithParam(
				"ACTION_ACCOUNT_GET_DRIVERS", "RESULT", "FAIL");
		owner.fragment.showMessage(message);
	}

}
