/*
 * Request payload for task.assignTask, holding int task and assignee ids. fromJson parses it with
 * Gson and returns null on any exception, and main prints the JSON of an RPCRequest wrapping a
 * filled payload.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AssignTaskRequest extends ServiceRequest {
	/**
	 * Ids are int here, unlike the long ids of the other task requests; a JSON number beyond int
	 * range makes Gson throw, so fromJson returns null.
	 */
	private int taskId;
	private int assigneeId;

	public AssignTaskRequest() {
		super("task.assignTask");
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	
	/**
	 * Backed by a primitive int: the getter is never null, and setAssigneeId(null) throws a
	 * NullPointerException when unboxing.
	 */
	public Integer getAssigneeId() {
		return assigneeId;
	}

	public void setAssigneeId(Integer assigneeId) {
		this.assigneeId = assigneeId;
	}


	public static AssignTaskRequest fromJson(String json)
	{	AssignTaskRequest req = null;
		try
		{
			Gson gson = new Gson();
			req = (AssignTaskRequest)gson.fromJson(json, AssignTaskRequest.class);
		}
		catch(Exception e)
		{
			Log.d(AssignTaskRequest.class.getName(), e.getMessage());
		
		}
			
		return req;
	}
	


	public static void main(String[] args) {

		// request
		RPCRequest req = new RPCRequest();
		req.setMethod("task.assignTask");

		// request context
		RequestContext reqCtx = new RequestContext();
		reqCtx.setSessionId("SESSION_ID_PLACEHOLDER");
		reqCtx.setLastUpdateTime(1392686229123L);
		reqCtx.setUserId(7405803374L);

		// parameter payload
		AssignTaskRequest reqPayload = new AssignTaskRequest();
		reqPayload.setTaskId(1255851832);
		reqPayload.setAssigneeId(2134927808);

		reqPayload.setRequestContext(reqCtx);

		List<Object> params = new ArrayList<Object>();
		params.add(reqPayload);
		req.setParams(params);

		// check JSON
		System.out.println(req.toJson());

	}

}
