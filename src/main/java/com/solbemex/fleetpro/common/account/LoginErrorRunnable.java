/*
 * Runs on the login activity's handler when the server rejects a login. It hides progress, logs a
 * failed login event, and shows the message in an error dialog whose button returns to the main
 * screen through LoginErrorDialogListener.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class LoginErrorRunnable implements Runnable {
    final AccountLoginCallback owner;
    final String message;
    
    LoginErrorRunnable(AccountLoginCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void run() {
        owner.loginActivity.dismissProgress();
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_LOGIN_RESULT", "RESULT", "FAIL");
        
        owner.loginActivity.showAlertDialog(
                owner.loginActivity.getResources().getString(R.string.error),
                message,
                new LoginErrorDialogListener(this));
    }
}
