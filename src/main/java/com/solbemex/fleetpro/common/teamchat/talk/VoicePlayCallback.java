/*
 * Receives playback start and completion from AudioManager2 and posts a runnable for each to the
 * adapter's activity with runOnUiThread, so that work runs on the UI thread.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import com.solbemex.fleetpro.common.audio.AudioManager2;

class VoicePlayCallback
    implements AudioManager2.PlaybackCallback
{
    final VoiceClickListener parent;


    VoicePlayCallback(VoiceClickListener parent)
    {
        this.parent = parent;
    }


    @Override
    public void onPlaybackComplete()
    {
        parent.adapter.activity.runOnUiThread(new VoiceCheckRunnable(this));
    }


    @Override
    public void onPlaybackStart()
    {
        parent.adapter.activity.runOnUiThread(new VoiceHideRunnable(this));
    }
}
