/*
 * Releases a finished keyed player, drops its key from the manager's maps, then reports completion
 * to the optional callback.
 */
package com.solbemex.fleetpro.common.audio;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioManager2 mgr;
	final String playerKey;
	final AudioManager2.PlaybackCallback callback;

	PlaybackCompletionListener(AudioManager2 mgr, String playerKey,
			AudioManager2.PlaybackCallback callback) {
		this.mgr = mgr;
		this.playerKey = playerKey;
		this.callback = callback;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// release resources (auto-release these resources)
		mp.release();
		// Removing the path entry lets a later request for the same file start it again instead of
		// being treated as a stop.
		mgr.playerPaths.remove(playerKey);
		mgr.players.remove(playerKey);
		
		if (this.callback != null) {
			this.callback.onPlaybackComplete();
		}
	}
}
