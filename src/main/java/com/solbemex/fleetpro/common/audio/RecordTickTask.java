/*
 * Runs ten seconds before a recording's end, computes the whole seconds left from the start time
 * and reports them to the record callback.
 */
package com.solbemex.fleetpro.common.audio;

class RecordTickTask implements Runnable {
	final int durationMs;
	final long startTime;
	final AudioManager2.RecordCallback callback;
	final AudioManager2.RecordTimer timer;

	RecordTickTask(AudioManager2.RecordTimer timer, int durationMs, long startTime,
			AudioManager2.RecordCallback callback) {
		this.timer = timer;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.callback = callback;
	}

	@Override
	public void run() {
		long remainingTime = durationMs - (System.currentTimeMillis() - startTime);
		// Integer division truncates: with a 60000 ms duration, a run 50400 ms after start leaves
		// 9600 ms, reported as 9.
		int secsLeft = (int)(remainingTime / 1000);
		// report the remaining seconds of the recording
		callback.onTick(secsLeft);
	}
}
