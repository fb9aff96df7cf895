/*
 * Handles the network reply for saving a task from the add-job screen. Progress is dismissed first
 * on every reply. On success, the task parsed from result.task replaces activity.currentTask in
 * TaskManager, and a return to the main screen is posted on the activity's handler. A failed
 * request or a false success flag shows a warning instead.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

class AddJobSaveCallback extends BaseNetworkProListener{

	final AddJobActivity activity;
	AddJobSaveCallback(AddJobActivity aActivity)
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
				Task task = Task.fromJson(object.toString());
				
				TaskManager.getInstance().removeTask(activity.currentTask);
				TaskManager.getInstance().upsertTask(task);
				activity.handler.post(new AddJobOpenMainRunnable(this));
				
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
			// Malformed or incomplete JSON is only printed; progress is already gone, so the
			// screen stays open with no warning.
			e.printStackTrace();
		}
	}
}
