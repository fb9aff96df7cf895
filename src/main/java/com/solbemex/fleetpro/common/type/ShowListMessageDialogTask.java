/*
 * Shows an untitled message alert on a BaseListActivity whose OK button only closes it. It is
 * stored in alertDialog for DismissListActivityDialogsTask.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;

class ShowListMessageDialogTask implements Runnable {
    private final BaseListActivity activity;
    private final String message;

    ShowListMessageDialogTask(BaseListActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.alertDialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).create();
        activity.alertDialog.show();
    }
}
