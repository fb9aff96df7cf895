/*
 * Builds and shows a Yes/No alert on a BaseActivity, with caller-supplied handlers for both
 * buttons. It is kept in activity.alertDialog for the dismiss task.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solbemex.fleetpro.common.R;

class ShowActivityChoiceDialogTask implements Runnable {
    private final BaseActivity activity;
    private final String title;
    private final String message;
    private final DialogInterface.OnClickListener positiveListener;
    private final DialogInterface.OnClickListener negativeListener;

    ShowActivityChoiceDialogTask(BaseActivity activity, String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public void run() {
        // The dialog stays cancelable, so back can close it without either listener running. A
        // null listener makes its button only close the dialog.
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.yes, positiveListener).setNegativeButton(R.string.no, negativeListener).create();
        activity.alertDialog.show();
    }
}
