/*
 * Runs on the main activity's handler when the bill group request itself fails. It hides progress,
 * logs the failed invoices event and shows the failure text as a warning.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class BillGroupFailedRunnable implements Runnable {
    final BillGroupCallback owner;
    final String message;
    
    BillGroupFailedRunnable(BillGroupCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void run() {
        owner.activity.dismissProgress();
        
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_INVOICES", "RESULT", "FAIL");
        owner.activity.showWarning(message);
    }
}
