/*
 * Shown when the invoices reply reports failure: hides progress, logs FAIL for invoices, and shows
 * an error dialog whose button starts login with request code 4 through InvoicesRetryListener.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class InvoicesErrorDialogRunnable implements Runnable {
    final InvoicesResponseCallback callback;
    final String errorMessage;

    InvoicesErrorDialogRunnable(InvoicesResponseCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        this.callback.fragment.dismissProgress();
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_INVOICES", "RESULT", "FAIL");
        this.callback.fragment.showTwoButtonDialog(this.callback.fragment.getResources().getString(R.string.error), this.errorMessage, null, new InvoicesRetryListener(this));
    }
}
