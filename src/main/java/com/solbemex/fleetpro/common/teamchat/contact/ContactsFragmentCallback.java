/*
 * Network listener for ContactsFragment. A "messageservice.getContactList" result is passed to a
 * ContactsFragmentRefreshTask on the fragment's handler, and other methods are ignored. An error
 * is logged and its text shown as a message.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import org.json.JSONObject;

class ContactsFragmentCallback extends BaseNetworkListener {
	final ContactsFragment fragment;
	ContactsFragmentCallback(ContactsFragment _context) {
		fragment = _context;
	}

	@Override
	public void onResult(String method, JSONObject json) {
		try {
			if(method.contentEquals("messageservice.getContactList")) {
				fragment.handler.post(new ContactsFragmentRefreshTask(this, json));
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onError(String code, String error) {
		Log.v(ContactsFragment.class.getName(), MobileNowApp.TAG_APP + error);
		// The error text goes straight to showMessage, not through the handler.
		fragment.showMessage(error);
	}

}
