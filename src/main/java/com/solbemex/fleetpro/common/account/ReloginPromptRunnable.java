/*
 * Shows the reload error message, followed by a request to log in again, in an error dialog. No
 * click listener is passed, so this code starts no login from the dialog.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;

class ReloginPromptRunnable implements Runnable {
    final BillGroupReloadCallback owner;
    final String message;
    
    ReloginPromptRunnable(BillGroupReloadCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void run() {
        owner.activity.dismissProgress();
        owner.activity.showAlertDialog(
                owner.activity.getResources().getString(R.string.error),
                message + "\n You need login again!",
                null);
    }
}
