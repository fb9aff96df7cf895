/*
 * Runs on the main activity's handler when a bill group reload cannot complete. It hides progress
 * and shows the failure text as a warning, logging no analytics event.
 */
package com.solbemex.fleetpro.common.account;

class BillGroupReloadFailedRunnable implements Runnable {
    final BillGroupReloadCallback owner;
    final String message;
    
    BillGroupReloadFailedRunnable(BillGroupReloadCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void run() {
        owner.activity.dismissProgress();
        owner.activity.showWarning(message);
    }
}
