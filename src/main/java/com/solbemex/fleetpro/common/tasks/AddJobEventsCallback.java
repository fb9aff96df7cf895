/*
 * Handles the network reply for the worker event list. A success reply's result.eventList becomes
 * a TaskUserEventList, which is stored in the ContactManager singleton and handed to the UI thread
 * to refresh the worker adapter. When success is false, the code shows the server's error message
 * or a generic one.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEventList;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONArray;
import org.json.JSONObject;

class AddJobEventsCallback extends BaseNetworkProListener 
{
	final AddJobActivity activity;
	AddJobEventsCallback(AddJobActivity aActivity)
	{
		activity = aActivity;
	}
	
	@Override
	public void onFailed(String error) 
	{
		// mbValid comes from BaseNetworkProListener; progress is dismissed and the warning shown
		// only while it is true.
		if(mbValid)
		{
			activity.dismissProgress();
			activity.showWarning(error);
		}
	}
	
	@Override
	public void onSuccessed(String jsonResponse) 
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(jsonResponse);
			JSONObject result = jsonObject.getJSONObject("result");
			if(result.getBoolean("success"))
			{
				JSONArray array = result.getJSONArray("eventList");
				TaskUserEventList list = TaskUserEventList.fromJson(array.toString());
				// A null result from fromJson leaves both the ContactManager and the adapter
				// unchanged.
				if(list != null)
				{
					ContactManager.getInstance().setUserEventList(list);
					activity.runOnUiThread( new AddJobEventsRunnable(this, list));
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
			// A missing key or malformed JSON ends here: the exception is printed and the user
			// sees nothing.
			e.printStackTrace();
		}
	}
}
