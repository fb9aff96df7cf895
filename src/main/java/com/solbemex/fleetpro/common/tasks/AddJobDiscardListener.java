/*
 * Dialog button listener that discards the task being edited: it removes activity.currentTask from
 * the shared TaskManager, then closes the activity.
 */
package com.solbemex.fleetpro.common.tasks;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.tasks.model.TaskManager;

class AddJobDiscardListener implements DialogInterface.OnClickListener 
{
	final AddJobActivity activity;
	
	AddJobDiscardListener(AddJobActivity aActivity)
	{
		activity = aActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		TaskManager.getInstance().removeTask(activity.currentTask);
		activity.finish();
	}
}
