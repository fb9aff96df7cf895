package com.solbemex.fleetpro.common.dispatch;

import com.solbemex.fleetpro.common.dispatch.RequestManager.RequestCallback;
import com.solbemex.fleetpro.common.teamchat.talk.ChatMessage;

/**
 * Runnable that hands one chat message and its callback to the owning ApiClient when run, so a
 * send can be scheduled on another thread.
 */
class RequestRunnable implements Runnable {
	final ChatMessage message;
	final RequestCallback callback;
	final ApiClient owner;

	RequestRunnable(ApiClient owner, ChatMessage message, RequestCallback callback) {
		this.owner = owner;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void run() {
		owner.sendChatMessage(message, callback);
	}
}
