/*
 * Runs when the recording's full duration elapses and only reports the end to the record callback,
 * which is called without a null check.
 */
package com.solbemex.fleetpro.common.audio;

import android.util.Log;

class RecordStopTask implements Runnable {
	final AudioManager2.RecordCallback callback;
	final AudioManager2.RecordTimer timer;
	
	RecordStopTask(AudioManager2.RecordTimer timer, AudioManager2.RecordCallback callback) {
		this.timer = timer;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.onFinished();
		Log.d("RecordHandler:", "postDelayed(stop,");
	}
}
