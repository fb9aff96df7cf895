/*
 * Sends the typed text when its view is clicked, by calling the chat activity's sendTypedText.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

class ChatToggleClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatToggleClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public void onClick(View view) {
        activity.sendTypedText();
    }
}
