/*
 * Runs on the activity's handler once the contact list arrives. It logs the raw JSON, sends the
 * current contact and group counts to analytics, and refreshes the shared static adapter only when
 * the app's current activity is a ContactsActivity.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

import org.json.JSONObject;

class ContactsActivityRefreshTask implements Runnable {
	final ContactsActivityCallback callback;
	final JSONObject json;

	ContactsActivityRefreshTask(ContactsActivityCallback _callback, JSONObject _json) {
		callback = _callback;
		json = _json;
	}

	@Override
	public void run() {
		Log.v(ContactsActivity.class.getName(), MobileNowApp.TAG_APP + json.toString());
		// Counts come from the managers' current lists; e.g. 12 contacts and 3 groups are sent as
		// the strings "12" and "3".
		int contactSize = ContactManager.getInstance().copyContacts().size();
		int groupSize = ChatGroupManager.getInstance().getGroups().size();
		AnalyticsTracker.logEventWithParams("VIEW_CONTACTS", "CONTACT_COUNT", "" + contactSize, "GROUP_COUNT", "" + groupSize);
		if (MobileNowApp.getInstance().getCurrentActivity() instanceof ContactsActivity) {
			ContactsActivity.sharedAdapter.refresh();
		}
		// Runs whether or not the refresh happened, so the progress indicator is cleared either
		// way.
		callback.activity.dismissProgress();
	}
}
