/*
 * UI-thread step that tells the job detail activity, through onActionDone, that its action request
 * succeeded.
 */
package com.solbemex.fleetpro.common.tasks;

class JobDetailActionRunnable implements Runnable 
{
	final JobDetailActionCallback owner;
	JobDetailActionRunnable(JobDetailActionCallback aOwner)
	{
		owner = aOwner;
	}
	
	@Override
	public void run()
	{
		owner.activity.onActionDone();
	}
}
