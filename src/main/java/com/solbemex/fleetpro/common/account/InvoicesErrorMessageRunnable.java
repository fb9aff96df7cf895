/*
 * Handles requestFailed for the invoices request: hides progress, logs FAIL, and shows the error
 * text through showMessage instead of a dialog, so no login button is attached.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class InvoicesErrorMessageRunnable implements Runnable {
    final InvoicesResponseCallback callback;
    final String errorMessage;

    InvoicesErrorMessageRunnable(InvoicesResponseCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        this.callback.fragment.dismissProgress();
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_INVOICES", "RESULT", "FAIL");
        this.callback.fragment.showMessage(this.errorMessage);
    }
}
