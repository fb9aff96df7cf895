/*
 * Handles the network reply for submitting the task built on the add-job screen, and dismisses
 * progress first on every reply. On success it parses result.task, removes the old currentTask
 * from TaskManager if there is one, and upserts the new task. It then posts either a jump to the
 * main screen (when isRejected() is true) or a plain finish on the activity's handler. Otherwise
 * it shows the server's error message or the generic one.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

class AddJobSubmitCallback extends BaseNetworkProListener
{
	final AddJobActivity activity;
	AddJobSubmitCallback(AddJobActivity aActivity)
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
				
				// The null check lets a submit with no currentTask go straight to the upsert.
				if(activity.currentTask != null)
					TaskManager.getInstance().removeTask(activity.currentTask);
				TaskManager.getInstance().upsertTask(task);
				if(activity.isRejected())
				{
					activity.handler.post(new AddJobMainActivityRunnable(this));
				}
				else
				{
					activity.handler.post(new AddJobFinishRunnable(this));
				}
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
			// Malformed or incomplete JSON is only printed; no warning is shown and the activity
			// stays open.
			e.printStackTrace();
		}
	}
}
