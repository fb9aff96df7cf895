/*
 * Shows an untitled message alert on a BaseActivity whose OK button only closes it. It is kept in
 * alertDialog for the dismiss task.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;

import com.solbemex.fleetpro.common.R;

class ShowActivityMessageDialogTask implements Runnable {
    private final BaseActivity activity;
    private final String message;

    ShowActivityMessageDialogTask(BaseActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.alertDialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).create();
        activity.alertDialog.show();
    }
}
