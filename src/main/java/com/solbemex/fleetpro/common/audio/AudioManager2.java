package com.solbemex.fleetpro.common.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * Plays audio files with keyed players and records voice messages.
 */
public class AudioManager2 {
	private static String TAG = "com.solbemex.fleetpro.common.login.teamchat.p2talk.util.AudioUtil";
	/**
	 * Singleton-ized
	 */
	private static AudioManager2 INSTANCE = new AudioManager2();
	private MediaRecorder recorder;
	private Vector<String> pending = new Vector<String>();
	/**
	 * Shared player instance, created together with the singleton.
	 */
	static MediaPlayer sharedPlayer;
	/**
	 * Add all custom playback features here
	 */
	public final static String KEY_VOICE_MSG_PLAYER = "KEY_VOICE_MSG_PLAYER";
	public final static String KEY_NOTIFICATION_PLAYER = "KEY_NOTIFICATION_PLAYER";
	public final static String KEY_OTHERS_PLAYER = "KEY_OTHERS_PLAYER";
	/**
	 * Defines the player instances currently in use, by key.
	 * 
	 * Each player is released once playback is complete, to save system resources.
	 */
	HashMap<String,MediaPlayer> players = new HashMap<String,MediaPlayer>();
	/**
	 * Store the corresponding absolute path of the audio sound files that
	 * are already associated with a player in {@link AudioManager2#players}.
	 * Used to stop, instead of replay, when the same file is requested again
	 * for the same key.
	 */
	HashMap<String,String> playerPaths = new HashMap<String,String>();
	RecordTimer recordTimer = new RecordTimer();
	
	public interface PlaybackCallback {
		public void onPlaybackStart();
		public void onPlaybackComplete();
	}

	public interface RecordCallback {
		public void onTick (int secsLeft);
		public void onFinished ();
	}
	
	private AudioManager2 () {
		initRecorder();
		initSharedPlayer();
	}
	
	public static AudioManager2 getInstance () {
		return INSTANCE;
	}

	private void initRecorder () {
		if (recorder == null) {
			recorder = new MediaRecorder();
		}
	}
	
	private void initSharedPlayer () {
		if (sharedPlayer == null) {
			sharedPlayer = new MediaPlayer();
		}
	}
	
	/**
	 * Plays the file on a new thread.
	 * <em>Important note:</em> when playback is complete, then callback is called and
	 *                          resources are released.
	 */
	public void playFileInBackground (String absoluteFilePath, String playerKey, PlaybackCallback callback) {
		new Thread(new PlaybackStarter(this, absoluteFilePath, playerKey, callback)).start();
	}

	/**
	 * Play an audio sound file, based on it's fully qualified absolute path (canonical name)
	 * 
	 * @param absoluteFilePath refer to {@link File#getAbsolutePath()}
	 * @param playerKey the key of the player to use for this playback
	 */
	final synchronized void playFile(String absoluteFilePath, String playerKey, PlaybackCallback callback) {
		// Holds at most one player per key; a new request for a key always stops what that key is
		// playing.
		MediaPlayer player = players.get(playerKey);
		if (player != null) {
			if (player.isPlaying()) {
				// Always stop the current playback.
				player.stop();
				player.release();
			}
			player = null;
			players.remove(playerKey);
			
			Object existingPlayback = playerPaths.get(playerKey);
			// A second request with the same key and path acts as a toggle: it stops the sound and
			// starts nothing.
			if (existingPlayback != null && ((String)existingPlayback).contentEquals(absoluteFilePath)) {
				// Same file requested again for this key: only stop it
				playerPaths.remove(playerKey);
				return;
			} else {
				// MATCHING keys but DIFFERENT ABS_FILE_PATHS, means that, an audio file currently in
				// execution has been requested to STOPPING (canceled) in order to START OTHER PLAYBACK
				playerPaths.remove(playerKey);
			}
		}
		
		// Returns null if the file cannot be prepared; in that case nothing is tracked and no
		// callback runs.
		player = MediaPlayer.create(MobileNowApp.getInstance(), Uri.fromFile(new File(absoluteFilePath)));// prepare() on this thread
		
		if (player != null) {
			// Track this playback by its key.
			players.put(playerKey, player);
			// Associate also this audio file to this player, to recognize a successive
			// request for this same sound.
			playerPaths.put(playerKey, absoluteFilePath);
			
			player.setOnCompletionListener(new PlaybackCompletionListener(this, playerKey, callback));

			player.start();
			if (callback != null) {
				// Called on the background thread that runs playFile, not on the main thread.
				callback.onPlaybackStart();
			}
		}
	}
	
	/**
	 * Public util to stop all defined players (KEY_VOICE_MSG_PLAYER, KEY_NOTIFICATION_PLAYER, KEY_OTHERS_PLAYER)
	 */
	public void stopAllPlayers () {
		// stop voice message players
		stopPlayer(KEY_VOICE_MSG_PLAYER);
		
		// stop notification voice player
		stopPlayer(KEY_NOTIFICATION_PLAYER);
		
		stopPlayer(KEY_OTHERS_PLAYER);
	}
	
	/**
	 * Public util to stop a specific player based on the provided key
	 */
	public void stopPlayer(String key){
		// The player is released before its map entries are removed, so the maps never point at a
		// player that is still playing.
		releasePlayer(players.get(key));
		playerPaths.remove(key);
		players.remove(key);
	}
	
	/**
	 * Stops this player, if playing, and releases it.
	 */
	private void releasePlayer (MediaPlayer player) {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
	}
	
	/**
	 * Starts recording to the target file and schedules the countdown and stop
	 * callbacks for the given duration.
	 * 
	 * @param absoluteFileName
	 *            the absolute file name of the target file to record
	 */
	public void startRecording(String absoluteFileName, int duration,
			RecordCallback callback) {
		// initialize recorder
		initRecorder();

		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setOutputFile(absoluteFileName);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setMaxDuration(duration);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e(TAG, "prepare() failed");
		}

		// Scheduled even if prepare or start threw, so the callbacks still fire after a failed
		// start.
		recordTimer.scheduleStop(duration, callback);
	}

	/**
	 * Stops and releases the current recorder and cancels the scheduled
	 * recording callbacks.
	 */
	public void stopRecording () {
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		recordTimer.cancelScheduled();
		// Cleared so the next startRecording builds a fresh recorder; a released MediaRecorder
		// cannot be used again.
		recorder = null;
	}
	
	/**
	 * Releases the current recorder, if any.
	 */
	public void releaseRecorder () {
		if (recorder != null){
			try {
				recorder.release();
			} catch (Exception e){
				e.printStackTrace();
			}
			recorder = null;
		}
	}

	class RecordTimer {
		/** handler used to schedule the recording tasks */
		Handler handler = new Handler();
		/**
		 * Reports the remaining seconds, 10 seconds before the
		 * recording is stopped.
		 */
		Runnable warningTask;
		Runnable stopTask;
		
		void scheduleStop (int duration, RecordCallback callback) {
			// Cancel pending tasks
			cancelScheduled();
			
			long startTime = System.currentTimeMillis();
			//The 10 seconds warning
			warningTask = new RecordTickTask(this, duration, startTime, callback);
			//stop task, run when the maximum duration is reached
			stopTask = new RecordStopTask(this, callback);
			// start the two runnables scheduled
			handler.postDelayed(warningTask, duration - 10000);
			handler.postDelayed(stopTask, duration);
		}
		
		void cancelScheduled () {
			handler.removeCallbacks(warningTask);
			handler.removeCallbacks(stopTask);
		}
	}
}
