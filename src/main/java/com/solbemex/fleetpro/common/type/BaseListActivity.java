/*
 * Base for list activities that follows the same pattern as the other base activities. A private
 * resumed flag is read by isAttached, and analytics sessions are tied to onStart and onStop. A
 * queued dialog is shown on resume, and dialog helpers are posted with runOnUiThread after
 * dismissProgress. The resumed flag is also cleared in finish and finishActivity.
 */
package com.solbemex.fleetpro.common.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.location.LocationTracker;
import com.solbemex.fleetpro.common.util.AppUtils;

public class BaseListActivity extends ListActivity implements ActivityHost {
	protected ProgressDialog progressDialog;
	AlertDialog alertDialog;
	/**
	 * Private here, so subclasses can read it only through isAttached.
	 */
	private boolean resumed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.actionbar_title);
		// Unlike the other base activities, onCreate leaves resumed alone; it starts false from
		// its initializer.
		AppUtils.enableHomeUp(this);

	}

	@Override
	public void finish() {
		super.finish();

		// Clearing the flag in finish makes isAttached report false as soon as finishing is
		// requested, before onPause runs.
		resumed = false;
	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);

		resumed = false;
	}

	@Override
	public boolean isAttached() {
		return resumed;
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

		MobileNowApp.getInstance().setActivityTracker(this);

		// Taking the pending dialog empties the shared slot, so it appears in only one activity.
		DialogQueue.PendingDialog dialogToShow = DialogQueue.getInstance()
				.takePendingDialog();
		if (dialogToShow != null) {
			Log.v("tag", "show dialog delay");
			dialogToShow.show();
		}

		LocationTracker.getInstance().scheduleAutoStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;

		// stop location polling after a timeout
		LocationTracker.getInstance().scheduleAutoStop();
	}

	public void showMessageResource(int resourceId, boolean enableCancel) {
		showMessage(getString(resourceId), enableCancel);
	}

	public void showMessage(String message, boolean enableCancel) {
		// Shows the progress message without dismissing open dialogs first.
		runOnUiThread(new ShowProgressDialogTask(this, message, enableCancel));
	}

	public void dismissProgress() {
		runOnUiThread(new DismissListActivityDialogsTask(this));
	}

	public void showTimedMessage(String message, int duration) {
		runOnUiThread(new ShowListToastTask(this, message, duration));
	}

	public void showMessageWithIcon(int iconResourceId, int duration) {
		runOnUiThread(new ShowListResourceToastTask(this, iconResourceId,
				duration));
	}

	public void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener onClick) {
		dismissProgress();
		runOnUiThread(new ShowListYesNoDialogTask(this, title, message, onClick));
	}

	public void showOptionDialog(String title, String message,
			DialogInterface.OnClickListener onClick) {
		dismissProgress();
		runOnUiThread(new ShowListOkDialogTask(this, title, message, onClick));
	}

	public void showError(String message) {
		dismissProgress();
		runOnUiThread(new ShowListMessageDialogTask(this, message));
	}

	public void showWarning(String message) {
		dismissProgress();
		runOnUiThread(new ShowListErrorDialogTask(this, message));
	}

	@Override
	public Activity getActivity2() {
		return this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession(this);
	}

}
