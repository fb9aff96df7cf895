/*
 * Posted by CardUnlockResponseHandler after a successful unlock reply. On the activity's handler
 * it dismisses progress, logs the success event and passes the parsed status map to the activity.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

import java.util.HashMap;

class CardUnlockSuccessRunnable implements Runnable {
    final CardUnlockResponseHandler handler;
    final HashMap cardStatuses;

    CardUnlockSuccessRunnable(final CardUnlockResponseHandler handler, final HashMap statuses) {
        this.handler = handler;
        this.cardStatuses = statuses;
    }

    @Override
    public void run() {
        handler.activity.dismissProgress();

        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_UNLOCK_CARD", "RESULT", "SUCCESS");


        handler.activity.applyUnlockResult(cardStatuses);
    }
}
