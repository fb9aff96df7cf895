/*
 * Posted by CardsResponseHandler when the cards reply reports failure. It dismisses progress, logs
 * the failure and shows the server or generic message in a confirm dialog whose button leads to
 * login through CardsErrorDialogListener.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class CardsErrorRunnable implements Runnable {
    final String message;
    final CardsResponseHandler handler;

    CardsErrorRunnable(CardsResponseHandler handler, String msg) {
        this.handler = handler;
        this.message = msg;
    }

    @Override
    public void run() {
        handler.activity.dismissProgress();

        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_CARDS", "RESULT", "FAIL");

        handler.activity.showConfirmDialog(handler.activity.getResources().getString(R.string.error),
                message,
                new CardsErrorDialogListener(this));
    }
}
