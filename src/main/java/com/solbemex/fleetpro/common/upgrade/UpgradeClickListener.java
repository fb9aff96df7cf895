/*
 * Upgrade-button handler for ForceUpgradeActivity that only forwards the click to its
 * startUpgrade.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
	final ForceUpgradeActivity activity;

	UpgradeClickListener(ForceUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startUpgrade();
	}

}
