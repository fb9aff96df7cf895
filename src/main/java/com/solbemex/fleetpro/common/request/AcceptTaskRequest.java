/*
 * Request payload for the task.acceptTask call, carrying a task id, a Gps fix and a timestamp on
 * top of what ServiceRequest holds. fromJson rebuilds one from JSON with Gson, and main builds an
 * RPCRequest around a filled payload and prints its JSON.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AcceptTaskRequest extends ServiceRequest{
	private long taskId;
	private Gps gps;
	private long timestamp;

	public AcceptTaskRequest() {
		super("task.acceptTask");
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

	/**
	 * The field is a primitive long, so the boxed getter never returns null, and passing null to
	 * setTimestamp throws a NullPointerException on unboxing.
	 */
	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public static AcceptTaskRequest fromJson(String json)
	{	AcceptTaskRequest req = null;
		try
		{
			Gson gson = new Gson();
			req = (AcceptTaskRequest)gson.fromJson(json, AcceptTaskRequest.class);
		}
		catch(Exception e)
		{
			Log.d(AcceptTaskRequest.class.getName(), e.getMessage());
		}
			
		// Null when Gson throws; the exception message is only logged at debug level.
		return req;
	}

	public static void main(String[] args) {

		// request
		RPCRequest req = new RPCRequest();
		req.setMethod("task.acceptTask");

		// request context
		RequestContext reqCtx = new RequestContext();
		reqCtx.setSessionId("SESSION_ID_PLACEHOLDER");
		reqCtx.setLastUpdateTime(1392686229123L);
		reqCtx.setUserId(7405803374L);

		// parameter payload
		AcceptTaskRequest reqPayload = new AcceptTaskRequest();
		reqPayload.setTaskId(1255851832L);
		reqPayload.setTimestamp(7164474699307906213L);

		Gps g = new Gps((float) 90.41, 18.89, 68.46, (float) 53.44, (float) 20.0, 46.67,
				-7645774146978326395L, 5928818851814220179L);

		reqPayload.setGps(g);
		reqPayload.setRequestContext(reqCtx);

		// The payload is the single element of the RPC params list.
		List<Object> params = new ArrayList<Object>();
		params.add(reqPayload);
		req.setParams(params);

		// check JSON
		System.out.println(req.toJson());

	}

}
