/*
 * Plays a voice message on tap: it stops any animation still running from an earlier message,
 * marks this message as playing in the shared VoicePlayer, then hands its file to AudioManager2
 * with a VoicePlayCallback.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

import com.solbemex.fleetpro.common.audio.AudioManager2;

class VoiceClickListener
    implements View.OnClickListener
{
    final TalkAdapter adapter;
    final ChatMessage message;
    final View view;
    final TalkAdapter.ViewHolder holder;


    VoiceClickListener(TalkAdapter adapter, ChatMessage message, View img,
        TalkAdapter.ViewHolder holder)
    {
        this.adapter = adapter;
        this.message = message;
        view = img;
        this.holder = holder;
    }


    @Override
    public void onClick(View v)
    {
        // stop playing previous message if any
        if (adapter.voicePlayer.isRunning())
        {
            adapter.voicePlayer.stop();
        }

        // Binding first lets the isPlaying check in getView match this message whenever rows are
        // redrawn.
        adapter.voicePlayer.bindPlaying(message, view);

        AudioManager2.getInstance().playFileInBackground(message.getFileName(),
            "KEY_VOICE_MSG_PLAYER", new VoicePlayCallback(this));
    }
}
