/*
 * UI-thread step that makes the job detail activity redraw from its freshly loaded task.
 */
package com.solbemex.fleetpro.common.tasks;

class JobDetailReloadRunnable implements Runnable
{
	final JobDetailLoadCallback owner;
	JobDetailReloadRunnable(JobDetailLoadCallback aOwner)
	{
		owner = aOwner;
	}
	
	@Override
	public void run() 
	{
		owner.activity.reloadTask();
	}
}
