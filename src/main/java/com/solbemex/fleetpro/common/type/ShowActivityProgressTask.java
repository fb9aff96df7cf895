/*
 * Shows a spinner ProgressDialog on a BaseActivity and keeps it in progressDialog so
 * DismissBaseActivityDialogsTask can close it.
 */
package com.solbemex.fleetpro.common.type;

import android.app.ProgressDialog;

class ShowActivityProgressTask implements Runnable {
    private final BaseActivity activity;
    private final String message;
    private final boolean cancelable;

    ShowActivityProgressTask(BaseActivity activity, String message, boolean cancelable){
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(message);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Outside taps never cancel it; the back key cancels it only when cancelable is true.
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setCancelable(cancelable);
        activity.progressDialog.show();
    }

}
