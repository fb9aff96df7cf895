/*
 * Queued dialog for an optional update. When DialogQueue asks it to show, it builds an
 * UpgradeChoiceDialog on the app's current activity. The message lists the installed and latest
 * version names, and the three buttons get the upgrade, don't-remind and remind-later listeners
 * supplied by UpdateChecker.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.app.Activity;
import android.view.View;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.DialogQueue;
import com.solbemex.fleetpro.common.util.AppUtils;

class UpdateChoiceRunnable implements DialogQueue.PendingDialog {
	final UpdateChecker.UpdateCheckTask task;
	final String version;
	final View.OnClickListener updateListener;
	final View.OnClickListener noThisVersionListener;
	final View.OnClickListener remindLaterListener;

	UpdateChoiceRunnable(UpdateChecker.UpdateCheckTask task, String version,
			View.OnClickListener upListener,
			View.OnClickListener novListener, View.OnClickListener remindListener) {
		this.task = task;
		this.version = version;
		updateListener = upListener;
		noThisVersionListener = novListener;
		remindLaterListener = remindListener;
	}

	@Override
	public void show() {
		Activity activity = MobileNowApp.getInstance().getCurrentActivity();
		// With no current activity, nothing is shown and this dialog is dropped.
		if (activity != null) {
			UpgradeChoiceDialog dialog = new UpgradeChoiceDialog(activity);
			dialog.setTitle(R.string.TITLE_UPGRADE);

			// Each part is followed by a newline, including the last, so the message ends with a
			// blank line. For example, it runs: upgrade text, current-version label, installed
			// name, latest-version label, remote name such as 1.3.0, then the new-version prompt.
			StringBuffer bf = new StringBuffer();
			bf.append(activity.getString(R.string.MSG_UPGRADE_CONTEXT)).append("\n");
			bf.append(activity.getString(R.string.MSG_CURRENT_VERSION)).append("\n");
			bf.append(AppUtils.getVersionName().toString()).append("\n");
			bf.append(activity.getString(R.string.latest_version_prompt)).append(
					"\n");
			bf.append(version).append("\n");
			bf.append(activity.getString(R.string.new_version_prompt)).append("\n");
			dialog.setMessageText(bf.toString());
			// The upgrade button takes updateListener, which UpdateChecker sets to an
			// OpenMarketListener, so choosing it opens the store without exiting the app.
			dialog.setUpgradeButton(R.string.upgrade_now, updateListener);
			dialog.setNoThisVersionButton(R.string.no_this_version,
					noThisVersionListener);
			dialog.setRemindLaterButton(R.string.remind_later, remindLaterListener);

			dialog.show();
		}
	}
}
