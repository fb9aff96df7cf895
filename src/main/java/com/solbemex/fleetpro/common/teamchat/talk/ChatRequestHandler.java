/*
 * Receives chat-sync responses through one shared static instance. register() asks ApiClient to
 * start syncing with this handler as the callback. onResult reacts only to the getMessage and
 * getContactList methods and ignores others. Each such result broadcasts NOTIFY_ACTION inside the
 * app package so an open chat list refreshes. When no chat screen is in front, a second broadcast
 * updates the widget's new-message count. Errors are only logged.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import org.json.JSONObject;

/**
 * handles chat callbacks returned from ApiClient.
 */
public class ChatRequestHandler extends BaseNetworkListener {
	public static final String TAG = "com.solbemex.fleetpro.common.login.teamchat.p2talk.talk.ChatRequest";

	static ChatRequestHandler instance = new ChatRequestHandler();

	public static ChatRequestHandler getInstance() {
		return instance;
	}

	// 1. register to allow for new message.
	public void register() {
		ApiClient.getInstance().sendChatSync(this);
	}

	@Override
	public void onResult(String method, JSONObject json) {

		if (method.contentEquals("messageservice.getMessage")
				|| method.contentEquals("messageservice.getContactList")) {
			// Try to notify message first
			
			//************* Update Fore Ground information*************
			Intent intent = new Intent();
			intent.setAction(ChatActivity.RefreshReceiver.NOTIFY_ACTION);
			intent.setPackage(MobileNowApp.getInstance().getPackageName());
			MobileNowApp.getInstance().sendBroadcast(intent);
			
		
			Activity current = MobileNowApp.getInstance().getCurrentActivity();
			
			// The widget broadcast fires when no activity is current, the app is hidden, or the
			// main activity shows a fragment other than index 4; a visible ChatActivity skips it.
			if(current == null 
				|| !MobileNowApp.getInstance().isAppVisible()
				|| (current instanceof SlideMainActivity
				  && ((SlideMainActivity)current).isFragmentSelected(4) == false)){
				
				Log.v(TAG, MobileNowApp.TAG_APP + "send broadcast to udpate chat message.");
				//send broadcast to change number view.
				intent = new Intent();
				intent.setAction("com.solbemex.fleetpro.common.MobileNowAppWidgetProvider.newmessage.widget");
				MobileNowApp.getInstance().sendBroadcast(intent);
			}
			
			
		}
	}

	@Override
	public void onError(String code, String error) {
		Log.v(TAG, MobileNowApp.TAG_APP + error);
	}

	
}
