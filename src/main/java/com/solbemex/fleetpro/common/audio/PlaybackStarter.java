/*
 * Carries a keyed playback request to a worker thread, where it calls the manager's synchronized
 * playFile so player creation and preparation stay off the caller's thread.
 */
package com.solbemex.fleetpro.common.audio;

class PlaybackStarter implements Runnable {
	final AudioManager2 mgr;
	final String path;
	final String playerKey;
	final AudioManager2.PlaybackCallback callback;

	PlaybackStarter(AudioManager2 mgr, String absoluteFilePath,
			String playerKey, AudioManager2.PlaybackCallback callback) {
		this.mgr = mgr;
		this.path = absoluteFilePath;
		this.playerKey = playerKey;
		this.callback = callback;
	}

	@Override
	public void run() {
		mgr.playFile(path, playerKey, callback);
	}
}
