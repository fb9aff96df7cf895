/*
 * When the dialog's positive button is pressed, takes the note typed into the dialog's text field
 * and hands it to the activity's rejectTask, so a task is rejected only on confirmation.
 */
package com.solbemex.fleetpro.common.tasks;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Positive button of the reject dialog: rejects the task with the typed note.
 */
class RejectNoteListener implements DialogInterface.OnClickListener {
	final JobDetailActivity activity;
	final EditText noteView;

	RejectNoteListener(JobDetailActivity jobDetailActivity, EditText aNoteView) {
		activity = jobDetailActivity;
		noteView = aNoteView;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.rejectTask(noteView.getText().toString());
	}
}
