/*
 * When run, builds an untitled alert with the message and one OK button, stores it in the
 * activity's alertDialog field and shows it. OK has a null listener, so it only closes the dialog.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;

class ShowMessageDialogTask implements Runnable {
	final BaseFragmentActivity activity;
	final String message;

	ShowMessageDialogTask(BaseFragmentActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.alertDialog = new AlertDialog.Builder(activity).setMessage(
				message).setPositiveButton("OK", null).create();
		activity.alertDialog.show();
	}
}
