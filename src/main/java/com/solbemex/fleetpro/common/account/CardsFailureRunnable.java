/*
 * Posted by CardsResponseHandler when the cards request itself fails. After dismissing progress
 * and logging the failure, it shows the message as a plain warning with no login option.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class CardsFailureRunnable implements Runnable {
    final String message;
    final CardsResponseHandler handler;

    CardsFailureRunnable(CardsResponseHandler handler, String msg) {
        this.handler = handler;
        this.message = msg;
    }

    @Override
    public void run() {
        handler.activity.dismissProgress();

        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_CARDS", "RESULT", "FAIL");

        handler.activity.showWarning(message);
    }
}
