/*
 * Timer tick that forwards the elapsed-time display update from the Timer's thread to the UI
 * thread.
 */
package com.solbemex.fleetpro.common.tasks;

import java.util.TimerTask;

class JobDetailTimerTask extends TimerTask
{
	final JobDetailActivity activity;
	
	JobDetailTimerTask(JobDetailActivity aActivity)
	{
		activity = aActivity;
	}
	
	@Override
	public void run() 
	{
		activity.runOnUiThread(new JobDetailElapsedRunnable(this));
	}
}
