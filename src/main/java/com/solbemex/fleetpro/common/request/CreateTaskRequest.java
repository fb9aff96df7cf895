/*
 * Request payload for task.createTask that carries one Task; fromJson parses it with Gson.
 */
package com.solbemex.fleetpro.common.request;

import com.solbemex.fleetpro.common.tasks.model.Task;
import com.google.gson.Gson;

public class CreateTaskRequest extends ServiceRequest{
	private Task task;

	public CreateTaskRequest() {
		super("task.createTask");
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}
	
	
	/**
	 * Returns null when Gson throws; the exception is dropped without a log entry.
	 */
	public static CreateTaskRequest fromJson(String json)
	{	CreateTaskRequest req = null;
		try
		{
			Gson gson = new Gson();
			 req = (CreateTaskRequest)gson.fromJson(json, CreateTaskRequest.class);
		}
		catch(Exception e)
		{
			
		}
			
		return req;
	}
	

	
}
