/*
 * Builds and shows a one-button alert on a BaseActivity. It is stored in activity.alertDialog so
 * DismissBaseActivityDialogsTask can close it.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solbemex.fleetpro.common.R;

class ShowActivityCancelableOkDialogTask implements Runnable {
    private final BaseActivity activity;
    private final String title;
    private final String message;
    private final DialogInterface.OnClickListener listener;

    ShowActivityCancelableOkDialogTask(BaseActivity activity, String title, String message,
                         DialogInterface.OnClickListener listener){
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }
    @Override
    public void run() {
        // With setCancelable(false), back and outside taps do nothing. OK, which runs listener, is
        // the only way out apart from the dismiss task.
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, listener).create();
        activity.alertDialog.show();
    }
}
