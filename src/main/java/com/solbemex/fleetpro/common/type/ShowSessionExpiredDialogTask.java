/*
 * Shows the non-cancelable session-expired warning with the callback's message. Its OK button logs
 * the user out through SessionExpiredOkListener.
 */
package com.solbemex.fleetpro.common.type;

import android.app.Activity;
import android.app.AlertDialog;

import com.solbemex.fleetpro.common.R;

class ShowSessionExpiredDialogTask implements Runnable {
    private final SessionExpiredCallback callback;
    /**
     * Package-visible because the OK listener starts its intent from this activity.
     */
    final Activity activity;

    ShowSessionExpiredDialogTask(SessionExpiredCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog is not stored in any activity field, so the dismiss tasks cannot close it;
        // only OK leaves it.
        new AlertDialog.Builder(activity).setTitle(R.string.warning).setPositiveButton(R.string.ok, new SessionExpiredOkListener(this)).setCancelable(false).setMessage(callback.message).create().show();
    }
}
