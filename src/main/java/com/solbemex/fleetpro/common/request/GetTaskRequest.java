/*
 * Request payload for task.getTask naming one task by id; fromJson parses it with Gson and returns
 * null, after a debug log, on failure.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

public class GetTaskRequest extends ServiceRequest{
	/**
	 * A boxed Long, so it is null until set or parsed.
	 */
	private Long taskId;
	public GetTaskRequest() {
		super("task.getTask");
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}


	public static GetTaskRequest fromJson(String json)
	{	GetTaskRequest req = null;
		try
		{
			Gson gson = new Gson();
			req = (GetTaskRequest)gson.fromJson(json, GetTaskRequest.class);
		}
		catch(Exception e)
		{
			Log.d(GetTaskRequest.class.getName(), e.getMessage());
			
		}
			
		return req;
	}
	
	
	

}
