/*
 * Runs on the fragment's handler once the contact list arrives. It logs the raw JSON, sends
 * contact and group counts to analytics, and refreshes the shared static adapter only when the
 * app's current activity is a SlideMainActivity. It then dismisses the fragment's progress
 * indicator.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

import org.json.JSONObject;

class ContactsFragmentRefreshTask implements Runnable {
	final ContactsFragmentCallback callback;
	final JSONObject json;

	ContactsFragmentRefreshTask(ContactsFragmentCallback _callback, JSONObject _json) {
		callback = _callback;
		json = _json;
	}

	@Override
	public void run() {
		Log.v(ContactsFragment.class.getName(), MobileNowApp.TAG_APP + json.toString());
		int contactSize = ContactManager.getInstance().copyContacts().size();
		int groupSize = ChatGroupManager.getInstance().getGroups().size();
		// For example, 12 contacts and 3 groups are logged as "12" and "3" under CONTACT_COUNT and
		// GROUP_COUNT.
		AnalyticsTracker.logEventWithParams("VIEW_CONTACTS", "CONTACT_COUNT", "" + contactSize, "GROUP_COUNT", "" + groupSize);
		if (MobileNowApp.getInstance().getCurrentActivity() instanceof SlideMainActivity) {
			ContactsFragment.sharedAdapter.refresh();
		}
		// Runs whether or not the refresh happened.
		callback.fragment.dismissProgress();
	}
}
