/*
 * Cancel handler of the forced-upgrade dialog: any cancel logs a cancel event through FlurryAgent
 * and exits the whole app.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.flurry.android.FlurryAgent;

class UpgradeCancelListener implements DialogInterface.OnCancelListener {
	final UpdateDialogRunnable owner;

	UpgradeCancelListener(UpdateDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		FlurryAgent.logEvent("FORCE_UPGRADE_CANCEL");
		MobileNowApp.getInstance().exitApp();
	}
}
