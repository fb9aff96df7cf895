/*
 * Runs once leaving is confirmed. It shows a leaving-group message and sends a request keyed by
 * the current group's ID, with the result going to the activity's leaveCallback. It also logs an
 * ACTION_GROUP_LEAVE analytics event.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;

class GroupLeaveConfirmListener implements DialogInterface.OnClickListener {
	final GroupLeaveClickListener listener;
	GroupLeaveConfirmListener(GroupLeaveClickListener _listener) {
		listener = _listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.showMessageResource(R.string.leaving_group, false);
		// The group ID is read at click time, so it is whichever group ChatGroupManager marks
		// current at that moment.
		ApiClient.getInstance().getMessageByKey(ChatGroupManager.getInstance().getCurrentGroupId(), listener.activity.leaveCallback);
		AnalyticsTracker.logEvent("ACTION_GROUP_LEAVE");
	}
}
