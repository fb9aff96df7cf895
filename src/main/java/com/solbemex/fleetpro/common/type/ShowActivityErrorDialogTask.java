/*
 * Shows an alert on a BaseActivity titled with the error string and carrying the given message. It
 * is kept in alertDialog for the dismiss task.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;

import com.solbemex.fleetpro.common.R;

class ShowActivityErrorDialogTask implements Runnable {
    private final BaseActivity activity;
    private final String message;

    ShowActivityErrorDialogTask(BaseActivity activity,String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // OK has no listener, so clicking it only closes the dialog.
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(message).setPositiveButton(R.string.ok, null).create();
        activity.alertDialog.show();
    }
}
