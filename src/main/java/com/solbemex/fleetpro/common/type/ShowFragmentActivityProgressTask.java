/*
 * Shows a spinner ProgressDialog on a BaseFragmentActivity and keeps it in progressDialog so
 * DismissFragmentActivityDialogsTask can close it.
 */
package com.solbemex.fleetpro.common.type;

import android.app.ProgressDialog;

class ShowFragmentActivityProgressTask implements Runnable {
    private final BaseFragmentActivity activity;
    private final String message;
    private final boolean cancelable;

    ShowFragmentActivityProgressTask(BaseFragmentActivity activity, String message, boolean cancelable){
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(message);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touching outside never cancels it; back cancels it only when cancelable is true.
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setCancelable(cancelable);
        activity.progressDialog.show();
    }

}
