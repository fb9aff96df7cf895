/*
 * Runs on the login activity's handler when the login request cannot complete. It hides progress
 * and shows the failure text as a warning, logging no analytics event.
 */
package com.solbemex.fleetpro.common.account;

class LoginFailedRunnable implements Runnable {
    final AccountLoginCallback owner;
    final String message;
    
    LoginFailedRunnable(AccountLoginCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void run() {
        owner.loginActivity.dismissProgress();
        owner.loginActivity.showWarning(message);
    }
}
