/*
 * Handles the network reply for a status change on the job detail screen, dismissing progress on
 * every reply. On success, the task from result.task replaces activity.task and is written to
 * TaskManager with updateTask, then the activity is finished on the UI thread. A false flag shows
 * the server's message or the generic error, and a failed request shows its error.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

class JobDetailStatusCallback extends BaseNetworkProListener 
{
	final JobDetailActivity activity;
	
	JobDetailStatusCallback(JobDetailActivity aActivity)
	{
		activity = aActivity;
	}
	
	@Override
	public void onFailed(String error) 
	{
		activity.dismissProgress();
		activity.showWarning(error);
	}
	
	@Override
	public void onSuccessed(String jsonResponse) 
	{
		activity.dismissProgress();
		try 
		{
			JSONObject jsonObject = new JSONObject(jsonResponse);
			JSONObject result = jsonObject.getJSONObject("result");
			if(result.getBoolean("success"))
			{
				JSONObject object = result.getJSONObject("task");
				
				activity.task = Task.fromJson(object.toString());
				// TaskManager gets the updated task before finish is queued, so the stored copy
				// changes even though this screen closes.
				TaskManager.getInstance().updateTask(activity.task);
				activity.runOnUiThread(new JobDetailFinishRunnable(this));
			}
			else
			{
				String errorMsg;
				if (result.has("error"))
				{
					JSONObject errorJSON = result.getJSONObject("error");
					errorMsg = errorJSON.getString("message");
				}
				else
				{
					errorMsg = activity.getResources().getString(R.string.serviceErrorGenericMsg);
				}
				activity.showWarning(errorMsg);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
