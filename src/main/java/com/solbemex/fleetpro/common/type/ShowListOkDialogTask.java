/*
 * Shows a titled alert on a BaseListActivity with one OK button that runs listener. It is stored
 * in alertDialog for DismissListActivityDialogsTask.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowListOkDialogTask implements Runnable {
    private final BaseListActivity activity;
    private final String title;
    private final String message;
    private final DialogInterface.OnClickListener listener;

    ShowListOkDialogTask(BaseListActivity activity, String title, String message,
                         DialogInterface.OnClickListener listener){
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }
    @Override
    public void run() {
        // Unlike the non-cancelable OK dialogs, this one stays cancelable, so back can close it
        // without running listener.
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", listener).create();
        activity.alertDialog.show();
    }
}
