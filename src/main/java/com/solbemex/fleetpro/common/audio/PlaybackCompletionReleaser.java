/*
 * Releases a finished queued sound's player and wakes the playback thread waiting on the lock, so
 * the queue can move on.
 */
package com.solbemex.fleetpro.common.audio;

import android.media.MediaPlayer;

class PlaybackCompletionReleaser implements MediaPlayer.OnCompletionListener {
	final SoundQueue.SoundPlaybackTask task;
	final Object lock;
	
	PlaybackCompletionReleaser (SoundQueue.SoundPlaybackTask t, Object lock) {
		task = t;
		this.lock = lock;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		// auto-release these resources once completed
		player.release();
		
		// notify needs the monitor held, so this block only enters once the playback thread is
		// inside wait.
		synchronized (lock) {
			lock.notify();
		}
	}
}
