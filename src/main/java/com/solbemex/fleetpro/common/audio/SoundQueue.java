package com.solbemex.fleetpro.common.audio;

import android.media.MediaPlayer;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.Vector;

/**
 * Thread-safe queue of sound resources (raw resource IDs).
 * Each sound is played on its own thread, and playbacks are serialized
 * through a global lock so only one sound plays at a time.
 * While paused, requested sounds are kept as pending and started on resume.
 */
public class SoundQueue {
	/**
	 * Global lock to serialize several playbacks.
	 */
	final static Object LOCK = new Object();

	/**
	 * Single instance
	 */
	static SoundQueue INSTANCE = new SoundQueue();
	
	/**
	 * A container to persist IDs that are pending.
	 */
	Vector<Integer> pendingIds = new Vector<Integer>();
	
	/**
	 * A flag that defines a paused queue
	 */
	boolean paused;
	
	public static SoundQueue getInstance () {
		return INSTANCE;
	}
	
	SoundQueue () {
	}
	
	/**
	 * Pauses the queue: new sounds are kept as pending until {@link #resume()}.
	 */
	public synchronized void pause () {
		paused = true;
	}
	
	/**
	 * Flush all pending objects and resume playback
	 */
	public synchronized void resume () {
		// Pending IDs are started in the order they were requested, and each one blocks on LOCK
		// until the sound before it finishes.
		for (int i=0;i<pendingIds.size();i++) {
			startPlayback(pendingIds.get(i));
		}
		paused = false;
		
		// Cleared only after every pending ID has been handed to a thread, so none is dropped.
		pendingIds.clear();
	}
	
	/**
	 * Start the playback of this sound resource ID on system default output
	 */
	public synchronized void play (int resourceId) {
		if (paused) {
			// While paused, an ID is stored only once, so repeated requests for one sound play it
			// a single time on resume.
			if (!isPending(resourceId)) {
				pendingIds.add(new Integer(resourceId));
			}
		} else {
			startPlayback(resourceId);
		}
	}
	
	/**
	 * Each call gets its own thread, so callers never block; the threads then queue on LOCK and
	 * play one at a time.
	 */
	void startPlayback (final int resourceId) {
		new Thread (new SoundPlaybackTask(resourceId)).start();
	}
	
	/**
	 * Check if this resourceId is found inside this {@link SoundQueue#pendingIds}
	 */
	boolean isPending (int resourceId) {
		boolean found = false;
		for (int j=0;j<pendingIds.size();j++) {
			// The stored Integer is unboxed before the compare, so this checks the value, not the
			// object identity.
			if (pendingIds.get(j) == resourceId) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * @return the pendingIds
	 */
	public Vector<Integer> getPendingIds() {
		return pendingIds;
	}

	class SoundPlaybackTask implements Runnable {
		int resourceId;
		
		public SoundPlaybackTask (int id) {
			resourceId = id;
		}
		
		@Override
		public void run() {
			// Holding LOCK for the whole playback is what keeps two sounds from playing at once.
			synchronized (LOCK) {
				// notified by the completion listener (or on failure) to end this playback
				Object lock = new Object();
				try {
					final MediaPlayer player = MediaPlayer.create(MobileNowApp.getInstance(), resourceId);
					player.setOnCompletionListener(new PlaybackCompletionReleaser(this,lock));
					AppUtils.maxMusicVolume();
					// Started while holding lock, so the completion listener's notify waits until
					// this thread waits. The thread keeps LOCK until then, so the next sound starts
					// only after this one has ended.
					synchronized (lock) {
						player.start();
						lock.wait();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					synchronized (lock) {
						lock.notify();
					}
				}
			}//end lock
		}
	}
}
