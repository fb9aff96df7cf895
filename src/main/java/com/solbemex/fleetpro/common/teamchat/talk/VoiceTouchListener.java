/*
 * Handles press-and-hold voice recording. Pressing creates a new message and starts recording to
 * its file. Releasing either discards a recording that is too short or sends it.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.audio.AudioManager2;

class VoiceTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    VoiceTouchListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            // currentMessage is read right after createMessage(1), and its send time is what the
            // release check measures against.
            activity.createMessage(1);
            Log.v("tag", "voice" + activity.currentMessage.getFileName());
            AudioManager2.getInstance().startRecording(activity.currentMessage.getFileName(), 60000, activity.messageListener);
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP && activity.currentMessage != null)
            if (System.currentTimeMillis() - activity.currentMessage.getSendTime() < 500L) {
                Log.v("tag", "voice < 500" + activity.currentMessage.getFileName());
                activity.currentMessage.deleteFile();
                activity.currentMessage = null;
                Toast.makeText(activity, R.string.time_too_short, Toast.LENGTH_SHORT).show();
                AudioManager2.getInstance().stopRecording();
            } else {
                activity.sendVoice();
            }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
