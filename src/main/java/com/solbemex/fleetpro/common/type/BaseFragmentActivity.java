/*
 * Base for support-library fragment activities with the same lifecycle handling as BaseActivity.
 * It keeps a resumed flag and ties analytics sessions to onStart and onStop. It shows a queued
 * dialog on resume, cancels the location auto-stop on resume and schedules it again on pause. Its
 * helpers post task objects with runOnUiThread, and every progress and dialog helper calls
 * dismissProgress first. setTitle writes to the action bar on API 11 and later.
 */
package com.solbemex.fleetpro.common.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.location.LocationTracker;
import com.solbemex.fleetpro.common.util.AppUtils;

public class BaseFragmentActivity extends FragmentActivity implements
		ActivityHost {
	protected ProgressDialog progressDialog;
	protected AlertDialog alertDialog;
	/**
	 * True only between onResume and onPause or onDestroy; isAttached returns it.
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

		MobileNowApp.getInstance().setActivityTracker(this);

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
		dismissProgress();
		// Unlike BaseActivity.showMessage, any open dialog is dismissed before the progress
		// message appears.
		runOnUiThread(new ShowFragmentActivityProgressTask(this, message, enableCancel));
	}

	public void dismissProgress() {
		runOnUiThread(new DismissFragmentActivityDialogsTask(this));
	}

	public void showTimedMessage(String message, int duration) {
		runOnUiThread(new ShowFragmentActivityToastTask(this, message, duration));
	}

	public void showMessageWithIcon(int iconResourceId, int duration) {
		runOnUiThread(new ShowFragmentActivityResourceToastTask(this,
				iconResourceId, duration));
	}

	public void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener onClick) {
		dismissProgress();
		runOnUiThread(new ShowFragmentActivityOkDialogTask(this, title,
				message, onClick));
	}

	public void showErrorResource(int resourceId) {
		dismissProgress();
		String message = getString(resourceId);
		runOnUiThread(new ShowOkDialogTask(this, message));
	}

	public void showError(String message) {
		dismissProgress();
		runOnUiThread(new ShowMessageDialogTask(this, message));
	}

	public void showInfoDialog(String message) {
		// Same as showSingleButtonDialog with no listener passed.
		showSingleButtonDialog(message, null);

	}

	public void showSingleButtonDialog(String message, DialogInterface.OnClickListener listener) {
		dismissProgress();
		runOnUiThread(new ShowErrorDialogTask(this, message, listener));
	}

	@Override
	public boolean isAttached() {
		return resumed;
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

	@Override
	public void setTitle(CharSequence title) {
		// Activity.setTitle(int), which onCreate uses, also routes through this override. On API
		// 11 and later the title goes to the action bar, so the theme must provide one; otherwise
		// getActionBar() returns null here.
		if (Build.VERSION.SDK_INT >= 11) {

			getActionBar().setTitle(title);
		} else {
			super.setTitle(title);
		}
	}

	
	
	public void setTitleAndRefresh(CharSequence title) {
		setTitle(title);
		
		if (Build.VERSION.SDK_INT >= 11) {
		   // invalidateOptionsMenu exists only from API 11; it makes the system rebuild the
		   // options menu after the title changes.
		   invalidateOptionsMenu();
		}
	}

}
