/*
 * Posted by DriversResponseHandler when the drivers reply reports failure. It dismisses progress,
 * logs the failure and shows the server or generic message in a confirm dialog whose button opens
 * login through DriversErrorDialogListener.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class DriversErrorRunnable implements Runnable {
    final String message;
    final DriversResponseHandler handler;

    DriversErrorRunnable(DriversResponseHandler handler, String msg) {
        this.handler = handler;
        this.message = msg;
    }

    @Override
    public void run() {
        handler.activity.dismissProgress();

        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_DRIVERS", "RESULT", "FAIL");

        handler.activity.showConfirmDialog(handler.activity.getResources().getString(R.string.error),
                message,
                new DriversErrorDialogListener(this));
    }
}
