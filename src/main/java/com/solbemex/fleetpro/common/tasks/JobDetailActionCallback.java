/*
 * Handles the network reply for an action on the job detail screen. Progress is dismissed on every
 * reply. A true success flag hands control to onActionDone on the UI thread without reading any
 * task from the response. A false flag shows the server's error message or the generic string.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

class JobDetailActionCallback extends BaseNetworkProListener 
{
	final JobDetailActivity activity;
	
	JobDetailActionCallback(JobDetailActivity aActivity)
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
				activity.runOnUiThread(new JobDetailActionRunnable(this));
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
			// Malformed or incomplete JSON is only printed; no warning is shown.
			e.printStackTrace();
		}
	}
}
