/*
 * Button handler for the invoices error dialog; any click, whatever its id, starts login for a
 * result with request code 4.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;

class InvoicesRetryListener implements DialogInterface.OnClickListener {
    final InvoicesErrorDialogRunnable task;

    InvoicesRetryListener(InvoicesErrorDialogRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.task.callback.fragment.startLoginForResult(4);
    }
}
