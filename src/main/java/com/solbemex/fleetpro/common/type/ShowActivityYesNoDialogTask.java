package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solbemex.fleetpro.common.R;

/**
 * Shows a Yes/No alert on a BaseActivity. Only Yes runs the caller's listener; No just closes the
 * dialog through DismissDialogListener.
 */
class ShowActivityYesNoDialogTask implements Runnable {
    private final BaseActivity activity;
    private final String title;
    private final String message;
    private final DialogInterface.OnClickListener positiveListener;

    ShowActivityYesNoDialogTask(BaseActivity activity, String title, String message, DialogInterface.OnClickListener positiveListener){
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveListener = positiveListener;
    }
    @Override
    public void run() {
        // The alert is stored in alertDialog for the dismiss task. It stays cancelable, so back
        // closes it without running the Yes listener.
        activity.alertDialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message).setPositiveButton(R.string.yes, positiveListener).setNegativeButton(R.string.no, new DismissDialogListener(this)).create();
        activity.alertDialog.show();
    }
}
