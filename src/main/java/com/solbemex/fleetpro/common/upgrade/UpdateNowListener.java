/*
 * Button action of the forced-upgrade dialog: it logs a request event through FlurryAgent, opens
 * the store page for this package, then exits the app.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.view.View;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.flurry.android.FlurryAgent;

class UpdateNowListener implements View.OnClickListener {
	final UpdateChecker.UpdateCheckTask task;

	UpdateNowListener(UpdateChecker.UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		FlurryAgent.logEvent("FORCE_UPGRADE_REQUEST");
		UpdateChecker.openMarketPage();
		MobileNowApp.getInstance().exitApp();
	}
}
