/*
 * When run, builds a spinner-style progress dialog with the message, stores it in the activity's
 * progressDialog field and shows it. The stored reference is what later code must use to close it.
 */
package com.solbemex.fleetpro.common.type;

import android.app.ProgressDialog;

class ShowProgressDialogTask implements Runnable {
	final BaseListActivity activity;
	final String message;
	final boolean cancelable;

	ShowProgressDialogTask(BaseListActivity activity, String message,
			boolean cancelable) {
		this.activity = activity;
		this.message = message;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(message);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Touching outside never cancels the dialog. The back key cancels it only when cancelable
		// is true.
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.setCancelable(cancelable);
		activity.progressDialog.show();
	}
}
