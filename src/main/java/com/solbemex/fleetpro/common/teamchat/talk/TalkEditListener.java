/*
 * Hides the chat activity's text input when TalkEditView reports a back action through its
 * BackListener.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import com.solbemex.fleetpro.common.ui.TalkEditView;

class TalkEditListener implements TalkEditView.BackListener {

    final ChatActivity activity;

    TalkEditListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public void onBack() {
        activity.hideTextInput();
    }
}
