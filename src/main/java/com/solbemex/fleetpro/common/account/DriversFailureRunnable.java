/*
 * Posted by DriversResponseHandler when the drivers request itself fails. After dismissing
 * progress and logging the failure, it shows the message as a plain warning with no login option.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class DriversFailureRunnable implements Runnable {
    final String message;
    final DriversResponseHandler handler;

    DriversFailureRunnable(DriversResponseHandler handler, String msg) {
        this.handler = handler;
        this.message = msg;
    }

    @Override
    public void run() {
        this.handler.activity.dismissProgress();

        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_DRIVERS", "RESULT", "FAIL");

        this.handler.activity.showWarning(this.message);
    }
}
