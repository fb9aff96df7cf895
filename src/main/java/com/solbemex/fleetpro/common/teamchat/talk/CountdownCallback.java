/*
 * Receives recording progress from AudioManager2. Each tick shows the remaining seconds as a timed
 * message, and when recording finishes the voice message is sent.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.audio.AudioManager2;

class CountdownCallback implements AudioManager2.RecordCallback {

    final ChatActivity activity;

    CountdownCallback(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public void onTick(int i) {
        // For i = 5, the text is "5 " followed by the second_left string.
        activity.showTimedMessage((new StringBuilder()).append(i).append(" ").append(activity.getString(R.string.second_left)).toString(), 0);
    }

    public void onFinished() {
        activity.sendVoice();
    }
}
