/*
 * Runs on the UI thread to push a fetched event list into the activity's worker adapter; it does
 * nothing if the adapter is still null.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.tasks.model.TaskUserEventList;

class AddJobEventsRunnable implements Runnable 
{
	final AddJobEventsCallback owner;
	final TaskUserEventList list;
	AddJobEventsRunnable(AddJobEventsCallback aOwner, TaskUserEventList aList)
	{
		owner = aOwner;
		list = aList;
	}
	
	@Override
	public void run() 
	{
		if(owner.activity.workerAdapter != null)
			owner.activity.workerAdapter.updateItems(list.getList());
	}
}
