/*
 * Handles the network reply for the task-list refresh on the jobs main screen. On success it
 * parses result.taskList, saves result.serverTime under KEY_UPDATE_TASK_TIME in UserSession, and
 * merges the tasks into TaskManager. Whatever the success flag, it then posts
 * RefreshCompleteRunnable on the fragment's handler. A failed request posts RefreshFailedRunnable
 * with the error.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.tasks.model.TaskList;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONArray;
import org.json.JSONObject;

class JobsMainTaskCallback extends BaseNetworkProListener 
{
	final JobsMainFragment fragment;
	JobsMainTaskCallback(JobsMainFragment aFragment)
	{
		fragment = aFragment;
	}
	
	@Override
    public void onFailed(String error) 
    {
		fragment.handler.post( new RefreshFailedRunnable(this, error));
    }
	
	@Override
	public void onSuccessed(String jsonResponse) 
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(jsonResponse);
			JSONObject result = jsonObject.getJSONObject("result");
			// When success is false the refresh is still completed, so the pull-to-refresh
			// indicator does not stay active.
			if(result.getBoolean("success"))
			{
				JSONArray array = result.getJSONArray("taskList");
				TaskList tasks = TaskList.fromJson(array.toString());
				UserSession.getInstance().saveTime("KEY_UPDATE_TASK_TIME", result.getLong("serverTime"));
				TaskManager.getInstance().mergeTasks(tasks);
			}
			fragment.handler.post(new RefreshCompleteRunnable(this));
		} catch (Exception e) 
		{
			// Any JSON error, including a missing serverTime, lands here before the completion
			// post, so onRefreshComplete is not reached on this path.
			e.printStackTrace();
		}
	}
}
