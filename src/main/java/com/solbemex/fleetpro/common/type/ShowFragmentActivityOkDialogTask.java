/*
 * Shows a non-cancelable alert with one OK button on a BaseFragmentActivity. It is stored in
 * alertDialog so DismissFragmentActivityDialogsTask can close it.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowFragmentActivityOkDialogTask implements Runnable {
    private final BaseFragmentActivity activity;
    private final String title;
    private final String message;
    private final DialogInterface.OnClickListener listener;

    ShowFragmentActivityOkDialogTask(BaseFragmentActivity activity, String title, String message,
                         DialogInterface.OnClickListener listener){
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }
    @Override
    public void run() {
        // The button label is the literal text OK, not a string resource. Back and outside taps
        // leave the dialog open.
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", listener).create();
        activity.alertDialog.show();
    }
}
