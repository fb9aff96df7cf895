/*
 * Handles the network reply for a sent chat message. On success it clears the text input on the UI
 * thread; on error it shows the error text as a timed message and logs it.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.util.Log;

import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import org.json.JSONObject;

class ChatMessageCallback extends BaseNetworkListener {

    final ChatActivity activity;

    ChatMessageCallback(ChatActivity chatActivity) {

        activity = chatActivity;
    }

    public void onResult(String method, JSONObject jsonobj) {
        // The input is cleared through runOnUiThread because views must be changed on the UI
        // thread.
        activity.runOnUiThread(new ClearInputRunnable(this));
    }

    @Override
    public void onError(String s, String s1) {
        activity.showTimedMessage(s1, 0);
        Log.v("com.solbemex.fleetpro.common.login.teamchat.p2talk.ChatActivity", s1);
    }
}
