/*
 * When run, builds an alert titled "Error" with the message and an OK button wired to the given
 * listener, stores it in the activity's alertDialog field, then shows it. It must run on the
 * activity's UI thread.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowErrorDialogTask implements Runnable {
	final BaseFragmentActivity activity;
	final String message;
	final DialogInterface.OnClickListener listener;

	ShowErrorDialogTask(BaseFragmentActivity activity, String message,
			final DialogInterface.OnClickListener aListener) {
		this.activity = activity;
		this.message = message;
		this.listener = aListener;
	}

	@Override
	public void run() {
		// The dialog is stored on the activity before show(), so the activity keeps a handle to
		// it.
		activity.alertDialog = new AlertDialog.Builder(activity)
				.setTitle("Error").setMessage(message)
				.setPositiveButton("OK", listener).create();

		activity.alertDialog.show();
	}
}
