/*
 * Request payload for task.completeTask with a long task id, a Gps fix and a long timestamp.
 * fromJson parses it with Gson and returns null when parsing throws, after a debug log; main
 * assembles an RPCRequest with this payload as its only param and prints the JSON.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CompleteTaskRequest extends ServiceRequest{
	
	private long taskId;
	/**
	 * Stays null unless setGps is called or the JSON supplies it.
	 */
	private Gps gps;
	private long timestamp;

	public CompleteTaskRequest() {
		super("task.completeTask");
	}
	
	
	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
	
	public Gps getGps() {
		return gps;
	}

	public void setGps(Gps gps) {
		this.gps = gps;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public static CompleteTaskRequest fromJson(String json)
	{	CompleteTaskRequest req = null;
		try
		{
			Gson gson = new Gson();
			// Fields absent from the JSON keep their defaults: 0 for the id and timestamp, null
			// for gps.
			req = (CompleteTaskRequest)gson.fromJson(json, CompleteTaskRequest.class);
		}
		catch(Exception e)
		{
			Log.d(CompleteTaskRequest.class.getName(), e.getMessage());
			
		}
			
		return req;
	}


	public static void main(String[] args) {

		// request
		RPCRequest req = new RPCRequest();
		req.setMethod("task.completeTask");

		// request context
		RequestContext reqCtx = new RequestContext();
		reqCtx.setSessionId("SESSION_ID_PLACEHOLDER");
		reqCtx.setLastUpdateTime(1392686229123L);
		reqCtx.setUserId(7405803374L);

		CompleteTaskRequest reqPayload = new CompleteTaskRequest();
		reqPayload.setTaskId(1255851832L);

		Gps g = new Gps((float) 90.41, 18.89, 68.46, (float) 53.44, (float) 20.0, 46.67,
				-7645774146978326395L, 5928818851814220179L);

		reqPayload.setGps(g);
		reqPayload.setTimestamp(1787594589742819658L);
		// The request context rides on the payload, not on the RPCRequest wrapper.
		reqPayload.setRequestContext(reqCtx);

		List<Object> params = new ArrayList<Object>();
		params.add(reqPayload);
		req.setParams(params);

		// check JSON
		System.out.println(req.toJson());

	}

}
