/*
 * When run, builds an untitled alert with the message and an OK button that only closes it, stores
 * it in the activity's alertDialog field and shows it.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;

class ShowOkDialogTask implements Runnable {
	final BaseFragmentActivity activity;
	final String message;

	ShowOkDialogTask(BaseFragmentActivity activity, String message) {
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
