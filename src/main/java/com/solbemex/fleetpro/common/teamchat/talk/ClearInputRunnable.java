/*
 * Empties the chat activity's talk_text input field. ChatMessageCallback posts it to the UI thread
 * after a message is sent successfully.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.widget.EditText;

import com.solbemex.fleetpro.common.R;

class ClearInputRunnable implements Runnable {

    final ChatMessageCallback owner;

    ClearInputRunnable(ChatMessageCallback chatMessageCallback) {
        owner = chatMessageCallback;
    }

    public void run() {
        ((EditText)owner.activity.findViewById(R.id.talk_text)).setText("");
    }
}
