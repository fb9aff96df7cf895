/*
 * "Upgrade now" action of the optional update dialog: it opens the market details page for this
 * package. FLAG_ACTIVITY_NEW_TASK is passed because Android requires it when the starting context
 * is not an activity.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

class OpenMarketListener implements View.OnClickListener {
	final UpdateChecker.UpdateCheckTask task;

	OpenMarketListener(UpdateChecker.UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(UpdateChecker.MARKET_DETAILS_PREFIX
						+ AppUtils.getPackageName2()));
		AppUtils.startActivityWithFlags(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
