/*
 * Shows an alert titled Error with the message on a BaseListActivity. OK only closes it, and the
 * dialog is kept in alertDialog for DismissListActivityDialogsTask.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;

class ShowListErrorDialogTask implements Runnable {
    private final BaseListActivity activity;
    private final String message;

    ShowListErrorDialogTask(BaseListActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle("Error").setMessage(message).setPositiveButton("OK", null).create();
        activity.alertDialog.show();
    }
}
