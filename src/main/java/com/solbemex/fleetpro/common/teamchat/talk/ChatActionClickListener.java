/*
 * Passes clicks on its view to the chat activity's openAutoText method and does nothing else.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

class ChatActionClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatActionClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public void onClick(View view) {
        activity.openAutoText();

    }
}
