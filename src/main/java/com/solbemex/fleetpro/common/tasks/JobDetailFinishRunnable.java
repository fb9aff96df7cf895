/*
 * UI-thread step that closes the job detail activity once a status change is confirmed.
 */
package com.solbemex.fleetpro.common.tasks;

class JobDetailFinishRunnable implements Runnable
{
	final JobDetailStatusCallback owner;
	JobDetailFinishRunnable(JobDetailStatusCallback aOwner)
	{
		owner = aOwner;
	}
	
	@Override
	public void run() 
	{
		owner.activity.finish();
	}
}
