/*
 * Dialog click handler whose callback takes no action, so choosing that button leaves the task and
 * the detail screen unchanged.
 */
package com.solbemex.fleetpro.common.tasks;

import android.content.DialogInterface;

class DialogCancelListener implements
		DialogInterface.OnClickListener {
	final JobDetailActivity activity;

	DialogCancelListener(JobDetailActivity jobDetailActivity) {
		activity = jobDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {

		// nothing here

	}
}
