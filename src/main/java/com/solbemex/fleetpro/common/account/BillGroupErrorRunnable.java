/*
 * Runs on the main activity's handler after a server-reported bill group error. It hides progress,
 * logs a failed invoices event, and shows the message in an error dialog whose button opens the
 * login screen through ErrorRetryListener.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class BillGroupErrorRunnable implements Runnable {
    final BillGroupCallback owner;
    final String message;
    
    BillGroupErrorRunnable(BillGroupCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void run() {
        owner.activity.dismissProgress();
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_INVOICES", "RESULT", "FAIL");
        
        owner.activity.showAlertDialog(
                owner.activity.getResources().getString(R.string.error),
                message,
                new ErrorRetryListener(this));
    }
}
