/*
 * Queued dialog for a forced update, shown on the app's current activity with a single upgrade
 * button. Cancelling it by any means, including the back key through BackKeyListener, runs
 * UpgradeCancelListener and exits the app.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.app.Activity;
import android.view.View;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.DialogQueue;
import com.solbemex.fleetpro.common.util.AppUtils;

class UpdateDialogRunnable implements DialogQueue.PendingDialog {
	final UpdateChecker.UpdateCheckTask task;
	final String version;
	final View.OnClickListener listener;

	UpdateDialogRunnable(UpdateChecker.UpdateCheckTask task, String version,
			View.OnClickListener listener) {
		this.task = task;
		this.version = version;
		this.listener = listener;
	}

	@Override
	public void show() {
		Activity activity = MobileNowApp.getInstance().getCurrentActivity();
		if (activity != null) {
			UpgradeDialog dialog = new UpgradeDialog(activity);
			dialog.setTitle(R.string.TITLE_UPGRADE);

			StringBuffer bf = new StringBuffer();
			bf.append(activity.getString(R.string.MSG_UPGRADE_CONTEXT)).append("\n");
			bf.append(activity.getString(R.string.MSG_CURRENT_VERSION)).append("\n");
			bf.append(AppUtils.getVersionName().toString()).append("\n");
			bf.append(activity.getString(R.string.latest_version_prompt)).append(
					"\n");
			bf.append(version).append("\n");
			// Unlike the optional dialog, the message has no trailing newline.
			bf.append(activity.getString(R.string.new_version_prompt));

			dialog.setMessageText(bf.toString());
			dialog.setUpgradeButton(R.string.upgrade_now, listener);

			// Both listeners are needed: BackKeyListener turns back into cancel(), and
			// UpgradeCancelListener turns every cancel into an app exit.
			dialog.setOnCancelListener(new UpgradeCancelListener(this));
			dialog.setOnKeyListener(new BackKeyListener(this));
			dialog.show();
		}
	}
}
