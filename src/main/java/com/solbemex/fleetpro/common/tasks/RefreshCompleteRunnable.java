/*
 * Handler step that redraws the task list from the merged data, then stops the pull-to-refresh
 * indicator.
 */
package com.solbemex.fleetpro.common.tasks;

class RefreshCompleteRunnable implements Runnable 
{
	final JobsMainTaskCallback owner;
	RefreshCompleteRunnable(JobsMainTaskCallback aOwner)
	{
		owner = aOwner;
	}
	
	public void run() 
	{
		owner.fragment.refreshTaskList();
		owner.fragment.pullRefreshListView.onRefreshComplete();
	}
}
