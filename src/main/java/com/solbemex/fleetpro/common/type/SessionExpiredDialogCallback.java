/*
 * Pending dialog queued by BaseNetworkProListener for an invalid session. When shown, it posts
 * ShowSessionWarningDialogTask to the current activity's UI thread.
 */
package com.solbemex.fleetpro.common.type;

import android.app.Activity;

import com.solbemex.fleetpro.common.MobileNowApp;

class SessionExpiredDialogCallback implements DialogQueue.PendingDialog {
    private final BaseNetworkProListener listener;
    /**
     * Package-visible so the warning task can read the text.
     */
    final String message;

    SessionExpiredDialogCallback(BaseNetworkProListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void show(){
        Activity activity = MobileNowApp.getInstance().getCurrentActivity();
        // If there is no current activity, nothing is posted and the warning is lost.
        if(activity != null) {
            activity.runOnUiThread(new ShowSessionWarningDialogTask(this, activity));
        }
    }
}
