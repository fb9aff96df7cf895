/*
 * Posted by DriverResetResponseHandler after a successful reset reply. On the activity's handler
 * it dismisses progress, logs the success event and passes the integer-keyed map to
 * applyResetResult.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

import java.util.HashMap;

class DriverResetSuccessRunnable implements Runnable {
    final HashMap pinMap;
    final DriverResetResponseHandler handler;

    DriverResetSuccessRunnable(DriverResetResponseHandler handler, HashMap pinMap) {
        this.handler = handler;
        this.pinMap = pinMap;
    }

    @Override
    public void run() {
        this.handler.activity.dismissProgress();

        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_RESET_DRIVERID", "RESULT", "SUCCESS");

        handler.activity.applyResetResult(this.pinMap);
    }
}
