/*
 * "Remind later" action of the update-choice dialog. It stores the click time in the
 * REMIND_TIME_SHARE preferences, and UpdateChecker compares that time against a 24-hour window.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.solbemex.fleetpro.common.MobileNowApp;

class RemindLaterListener implements View.OnClickListener {
	final UpdateChecker.UpdateCheckTask task;

	RemindLaterListener(UpdateChecker.UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences prefs = MobileNowApp.getInstance()
				.getSharedPreferences("REMIND_TIME_SHARE",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// For example, a click at time T keeps checkForUpdate from starting a check until T +
		// 86,400,000 ms.
		long timeNow = System.currentTimeMillis();
		editor.putLong("KEY_LATER_TIME", timeNow);
		editor.commit();
	}
}
