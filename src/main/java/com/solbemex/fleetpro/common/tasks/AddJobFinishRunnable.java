/*
 * Runnable posted after a successful submit that closes the add-job activity.
 */
package com.solbemex.fleetpro.common.tasks;

class AddJobFinishRunnable implements Runnable
{
	final AddJobSubmitCallback owner;
	AddJobFinishRunnable(AddJobSubmitCallback aOwner)
	{
		owner = aOwner;
	}
	
	public void run() 
	{
		owner.activity.finish();
	}
}
