/*
 * "Don't remind for this version" action of the update-choice dialog. It records the offered
 * version code in the REMIND_TIME_SHARE preferences that UpdateChecker reads.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.solbemex.fleetpro.common.MobileNowApp;

class NoRemindVersionListener implements View.OnClickListener {
	final UpdateChecker.UpdateCheckTask task;
	final int version;

	NoRemindVersionListener(UpdateChecker.UpdateCheckTask task, int version) {
		this.task = task;
		this.version = version;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences prefs = MobileNowApp.getInstance()
				.getSharedPreferences("REMIND_TIME_SHARE",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// UpdateChecker stays silent while the remote code equals this stored value. A newer code
		// offers the choice again.
		editor.putInt("KEY_NO_REMIND", version);
		editor.commit();
	}
}
