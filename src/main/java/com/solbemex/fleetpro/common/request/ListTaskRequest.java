/*
 * Request payload for task.listTask carrying a Gps fix, a timestamp and a flag for listing every
 * task in the company. fromJson parses it with Gson and returns null after a debug log if parsing
 * throws; main prints the JSON of an RPCRequest wrapping one filled payload.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ListTaskRequest extends ServiceRequest {
	
	private Gps gps;
	private long timestamp;
	/**
	 * Defaults to false; Gson leaves it false when the JSON omits it.
	 */
	private boolean listAllInCompany;

	public ListTaskRequest() {
		super("task.listTask");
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

	public boolean isAllinCompany() {
		return listAllInCompany;
	}

	public void setFlagAllinCompany(boolean listAllInCompany) {
		this.listAllInCompany = listAllInCompany;
	}

	
	public static ListTaskRequest fromJson(String json)
	{	ListTaskRequest req = null;
		try
		{
			Gson gson = new Gson();
			req = (ListTaskRequest)gson.fromJson(json, ListTaskRequest.class);
		}
		catch(Exception e)
		{
			Log.d(ListTaskRequest.class.getName(), e.getMessage());			
		}
			
		return req;
	}
	
	public static void main(String[] args) {

		// request
		RPCRequest req = new RPCRequest();
		req.setMethod("task.listTask");

		// request context
		RequestContext reqCtx = new RequestContext();
		reqCtx.setSessionId("SESSION_ID_PLACEHOLDER");
		reqCtx.setLastUpdateTime(1392686229123L);
		reqCtx.setUserId(7405803374L);

		// parameter payload
		ListTaskRequest reqPayload = new ListTaskRequest();

		Gps g = new Gps((float) 90.41, 18.89, 68.46, (float) 53.44, (float) 20.0, 46.67,
				-7645774146978326395L, 5928818851814220179L);

		// The company-wide flag is never set here, so this payload keeps its false default.
		reqPayload.setGps(g);
		reqPayload.setTimestamp(1787594589742819658L);
		reqPayload.setRequestContext(reqCtx);

		// The payload travels as the single entry in the RPC params list.
		List<Object> params = new ArrayList<Object>();
		params.add(reqPayload);
		req.setParams(params);

		// check JSON
		System.out.println(req.toJson());

	}

}
