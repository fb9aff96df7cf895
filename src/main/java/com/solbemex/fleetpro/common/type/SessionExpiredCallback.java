/*
 * Pending dialog queued by BaseNetworkListener when the server reports an invalid session. When
 * shown, it posts ShowSessionExpiredDialogTask to the current activity's UI thread.
 */
package com.solbemex.fleetpro.common.type;

import android.app.Activity;

import com.solbemex.fleetpro.common.MobileNowApp;

class SessionExpiredCallback implements DialogQueue.PendingDialog {
    private final BaseNetworkListener listener;
    /**
     * Package-visible so the dialog task can read the text.
     */
    final String message;

    SessionExpiredCallback(BaseNetworkListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void show(){
        Activity activity = MobileNowApp.getInstance().getCurrentActivity();
        // With no current activity the dialog is dropped, not retried.
        if(activity != null) {
            activity.runOnUiThread(new ShowSessionExpiredDialogTask(this, activity));
        }
    }
}
