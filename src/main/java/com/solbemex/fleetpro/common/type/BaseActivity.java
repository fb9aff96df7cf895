/*
 * Base for plain activities. It tracks whether the activity is resumed and opens and closes an
 * analytics session in onStart and onStop. On each resume it registers itself with the app, shows
 * any dialog waiting in DialogQueue and cancels the location auto-stop, which onPause schedules
 * again. Every helper wraps one task object and posts it with runOnUiThread, so it can be called
 * from any thread. The dialog-showing helpers call dismissProgress before posting their own task.
 */
package com.solbemex.fleetpro.common.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.location.LocationTracker;
import com.solbemex.fleetpro.common.util.AppUtils;

public class BaseActivity extends Activity implements ActivityHost {
	protected ProgressDialog progressDialog;
	AlertDialog alertDialog;
	/**
	 * Set true in onResume and false in onCreate, onPause and onDestroy; isAttached returns it, so
	 * it is true only while the activity is in the foreground.
	 */
	boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.actionbar_title);
		AppUtils.enableHomeUp(this);
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		resumed = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Hands this activity to the app object each time it comes to the foreground.
		MobileNowApp.getInstance().setActivityTracker(this);

		// takePendingDialog clears the queue slot, so a dialog queued while no activity was
		// visible is shown once, by whichever base activity resumes first.
		DialogQueue.PendingDialog dialogToShow = DialogQueue.getInstance()
				.takePendingDialog();
		if (dialogToShow != null) {
			Log.v("tag", "show dialog delay");
			dialogToShow.show();
		}

		// resume location processing if it's running
		LocationTracker.getInstance().cancelAutoStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.resumed = false;

		// stop location polling after a timeout
		LocationTracker.getInstance().scheduleAutoStop();
	}

	public void showMessageResource(int resourceId, boolean enableCancel) {
		showMessage(getString(resourceId), enableCancel);
	}

	public void showMessage(String message, boolean enableCancel) {
		// Unlike showEnableableMessageResource, this does not dismiss an open dialog first.
		runOnUiThread(new ShowActivityProgressTask(this, message, enableCancel));
	}

	/**
	 * Like showMessageResource, but any dialog already showing is dismissed first.
	 */
	public void showEnableableMessageResource(int resourceId, boolean enableCancel) {
		dismissProgress();
		showMessageResource(resourceId, enableCancel);
	}

	public void dismissProgress() {
		// Dismiss and show tasks issued from one thread run in that order: runOnUiThread runs a
		// task at once when called on the UI thread and otherwise posts tasks in sequence.
		runOnUiThread(new DismissBaseActivityDialogsTask(this));
	}

	/**
	 * Closes only the progress message; an alert dialog that is showing stays open.
	 */
	public void hideMessage() {
		runOnUiThread(new DismissBaseActivityProgressTask(this));
	}

	public void showTimedMessage(String message, int duration) {
		runOnUiThread(new ShowActivityToastTask(this, message, duration));
	}

	public void showMessageWithIcon(int iconResourceId, int duration) {
		runOnUiThread(new ShowActivityResourceToastTask(this, iconResourceId,
				duration));
	}

	public void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener onClick) {
		dismissProgress();
		runOnUiThread(new ShowActivityCancelableOkDialogTask(this, title,
				message, onClick));
	}

	public void showTwoButtonDialog(String title, String message,
			DialogInterface.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction) {
		dismissProgress();
		runOnUiThread(new ShowActivityChoiceDialogTask(this, title, message,
				positiveAction, negativeAction));

	}

	/**
	 * The "no" button only closes the dialog.
	 */
	public void showTwoButtonDialog(String title, String message,
			DialogInterface.OnClickListener positiveAction) {
		showTwoButtonDialog(title, message, positiveAction, null);
	}

	/**
	 * A titled dialog with one OK button that the back key cannot close; a null listener makes OK
	 * only close it.
	 */
	public void showAlertDialog(String title, String message,
			DialogInterface.OnClickListener onClick) {
		showConfirmDialog(title, message, onClick);
	}

	public void showOptionDialog(String title, String message,
			DialogInterface.OnClickListener onClick) {
		dismissProgress();
		runOnUiThread(new ShowActivityYesNoDialogTask(this, title, message,
				onClick));

	}

	public void showErrorResource(int resourceId) {
		dismissProgress();
		String message = getString(resourceId);
		runOnUiThread(new ShowActivityMessageDialogTask(this, message));
	}

	public void showError(String message) {
		dismissProgress();
		runOnUiThread(new ShowActivityMessageAlertTask(this, message));

	}

	public void showWarning(String message) {
		dismissProgress();
		runOnUiThread(new ShowActivityErrorDialogTask(this, message));
	}

	@Override
	public boolean isAttached() {
		return resumed;
	}

	@Override
	public Activity getActivity2() {
		// Returns this activity itself, for ActivityHost callers that need the Activity object.
		return this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because the session is tied to onStart and onStop, it spans the whole visible period,
		// including while paused.
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession(this);
	}

}
