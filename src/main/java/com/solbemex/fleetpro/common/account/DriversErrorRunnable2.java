/*
 * Runs the failure path of the drivers request: it hides the progress indicator, logs a FAIL
 * analytics event, and shows an error dialog. The dialog's button goes to DriversRetryListener,
 * which starts login with request code 3.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class DriversErrorRunnable2 implements Runnable {
    /**
     * Server-supplied text shown as the dialog body.
     */
    final String errorMessage;
    final DriversRequestCallback outer;

    DriversErrorRunnable2(DriversRequestCallback outer, String errorMessage) {
        this.outer = outer;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        this.outer.fragment.dismissProgress();
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_DRIVERS", "RESULT", "FAIL");
        this.outer.fragment.showTwoButtonDialog(this.outer.fragment.getResources().getString(R.string.error), this.errorMessage, null, new DriversRetryListener(this));
    }
}
