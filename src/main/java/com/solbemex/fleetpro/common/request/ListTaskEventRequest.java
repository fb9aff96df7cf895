/*
 * Request payload for task.listTaskEvent naming a task by a boxed Long id; fromJson parses it with
 * Gson and returns null after a debug log on failure.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

public class ListTaskEventRequest extends ServiceRequest{
	
		private Long taskId;

	public ListTaskEventRequest() {
		super("task.listTaskEvent");
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	
	public static ListTaskEventRequest fromJson(String json)
	{	ListTaskEventRequest req = null;
		try
		{
			Gson gson = new Gson();
			req = (ListTaskEventRequest)gson.fromJson(json, ListTaskEventRequest.class);
		}
		catch(Exception e)
		{
			Log.d(ListTaskEventRequest.class.getName(), e.getMessage());			
		}
			
		return req;
	}

}
