/*
 * Request payload for task.cancelTask that carries only a long task id beyond ServiceRequest's
 * fields. fromJson parses it with Gson, logging and returning null on failure, and main prints an
 * RPCRequest built around one payload.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CancelTaskRequest extends ServiceRequest{
	
	private long taskId;
	
	public CancelTaskRequest() {
		super("task.cancelTask");
	}
	
	
	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public static CancelTaskRequest fromJson(String json)
	{	CancelTaskRequest req = null;
		try
		{
			Gson gson = new Gson();
			// A task id missing from the JSON stays 0, the long default, rather than causing an
			// error.
			req = (CancelTaskRequest)gson.fromJson(json, CancelTaskRequest.class);
		}
		catch(Exception e)
		{
			Log.d(CancelTaskRequest.class.getName(), e.getMessage());			
		}
			
		return req;
	}


	public static void main(String[] args) {

		// request
		RPCRequest req = new RPCRequest();
		req.setMethod("task.cancelTask");

		// request context
		RequestContext reqCtx = new RequestContext();
		reqCtx.setSessionId("SESSION_ID_PLACEHOLDER");
		reqCtx.setLastUpdateTime(1392686229123L);
		reqCtx.setUserId(7405803374L);

		// The same method name is set on the RPC wrapper and, by the constructor, on the payload.
		CancelTaskRequest reqPayload = new CancelTaskRequest();
		reqPayload.setTaskId(1255851832L);
		reqPayload.setRequestContext(reqCtx);

		List<Object> params = new ArrayList<Object>();
		params.add(reqPayload);
		req.setParams(params);

		// check JSON
		System.out.println(req.toJson());

	}

}
