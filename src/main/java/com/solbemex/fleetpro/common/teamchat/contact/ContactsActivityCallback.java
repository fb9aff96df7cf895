/*
 * Network listener for ContactsActivity that posts its follow-up work to the activity's handler.
 * Only a "messageservice.getContactList" result schedules a refresh task; other methods are
 * ignored. An error is logged and followed by a task that only dismisses the progress indicator.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import org.json.JSONObject;

class ContactsActivityCallback extends BaseNetworkListener {
	final ContactsActivity activity;
	ContactsActivityCallback(ContactsActivity _context) {
		activity = _context;
	}

	@Override
	public void onResult(String method, JSONObject json) {
		try {
			if(method.contentEquals("messageservice.getContactList")) {
				activity.handler.post(new ContactsActivityRefreshTask(this, json));
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onError(String code, String error) {
		Log.v(ContactsActivity.class.getName(), MobileNowApp.TAG_APP + error);
		activity.handler.post(new ContactsActivityUpdateTask(this));
	}

}
