/*
 * UI-thread step that tells the job detail activity, through onUpdateDone, that its update
 * succeeded.
 */
package com.solbemex.fleetpro.common.tasks;

class JobDetailUpdateRunnable implements Runnable 
{
	final JobDetailUpdateCallback2 owner;
	JobDetailUpdateRunnable(JobDetailUpdateCallback2 aOwner)
	{
		owner = aOwner;
	}
	
	@Override
	public void run() 
	{
		owner.activity.onUpdateDone();
	}
}
