/*
 * Shows a Yes/No alert on a BaseListActivity. Only Yes runs the caller's listener; No just closes
 * the dialog through DismissListDialogListener.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solbemex.fleetpro.common.R;

class ShowListYesNoDialogTask implements Runnable {
    private final BaseListActivity activity;
    private final String title;
    private final String message;
    private final DialogInterface.OnClickListener positiveListener;

    ShowListYesNoDialogTask(BaseListActivity activity, String title, String message, DialogInterface.OnClickListener positiveListener){
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveListener = positiveListener;
    }
    @Override
    public void run() {
        // The alert is kept in alertDialog for the dismiss task. It stays cancelable, so back
        // closes it without running the Yes listener.
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message).setPositiveButton(R.string.yes, positiveListener).setNegativeButton(R.string.no, new DismissListDialogListener(this)).create();
        activity.alertDialog.show();
    }
}
