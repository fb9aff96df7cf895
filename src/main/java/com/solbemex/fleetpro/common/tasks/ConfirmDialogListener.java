/*
 * Dialog button handler that passes the detail screen's current task to its confirmation method.
 * The button index is ignored.
 */
package com.solbemex.fleetpro.common.tasks;

import android.content.DialogInterface;

class ConfirmDialogListener implements
		DialogInterface.OnClickListener {
	final JobDetailActivity activity;

	ConfirmDialogListener(JobDetailActivity jobDetailActivity) {
		activity = jobDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {

		activity.onTaskConfirmed(activity.currentTask);

	}
}
