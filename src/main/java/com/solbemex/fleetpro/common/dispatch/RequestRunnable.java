/*
 * Wraps one chat message and its callback as a Runnable, so the send through
 * ApiClient.sendChatMessage happens on whichever thread runs it.
 */
package com.solbemex.fleetpro.common.dispatch;

import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.teamchat.talk.ChatMessage;

class RequestRunnable implements Runnable {
	final ChatMessage message;
	final ResponseCallback callback;
	final ApiClient owner;

	RequestRunnable(ApiClient owner, ChatMessage message, ResponseCallback callback) {
		this.owner = owner;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void run() {
		owner.sendChatMessage(message, callback);
	}
}
