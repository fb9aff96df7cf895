/*
 * Looks up an address for the assignee text through PlacesSearch and stores the result in the
 * activity's address field.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.tasks.places.PlacesSearch;

class AddJobLoadAssigneeRunnable implements Runnable
{
	final AddJobActivity activity;
	final String assignee;
	AddJobLoadAssigneeRunnable(AddJobActivity aActivity, String aAssignee)
	{
		activity = aActivity;
		assignee = aAssignee;
	}
	
	public void run() 
	{
		activity.address = PlacesSearch.searchAddress(assignee);
	}
}
