/*
 * Runs on the UI thread at each timer tick and shows the time since the task's actual start.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.util.DateTimeUtils;

class JobDetailElapsedRunnable implements Runnable
{
	final JobDetailTimerTask owner;
	JobDetailElapsedRunnable(JobDetailTimerTask aOwner)
	{
		owner = aOwner;
	}
	
	@Override
	public void run() 
	{
		long value = System.currentTimeMillis() - owner.activity.task.getActualStartTime();
		owner.activity.elapsedTimeText.setText(
				DateTimeUtils.formatDurationHms(value));
		// Only a positive elapsed value updates durationText; zero or a negative value leaves it
		// as it was.
		if(value > 0)
		{
			owner.activity.durationText.setText(
					DateTimeUtils.formatDuration(value, false));
		}
	}
}
