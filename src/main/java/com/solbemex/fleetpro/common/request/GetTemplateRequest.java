/*
 * Request payload for provision.getTemplate holding a TemplateList array, a replaceable-attributes
 * flag and an application version; fromJson parses it with Gson and returns null after a debug log
 * if parsing throws.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

public class GetTemplateRequest extends ServiceRequest {

	public static final String ALL_ENTITIES = "ALL_ENTITIES";
	public static final String ONLY_DELETED_ENTITIES = "ONLY_DELETED_ENTITIES";
	public static final String ONLY_NONDELETED_ENTITIES = "ONLY_NONDELETED_ENTITIES";


	TemplateList[] templateList;
	/**
	 * Starts true and has no setter here, so only parsed JSON can change it.
	 */
	boolean needReplaceableAttributes = true;
	private String applicationVersion;


	public GetTemplateRequest() {
		super("provision.getTemplate");
	}

	public static GetTemplateRequest fromJson(String json) {
		GetTemplateRequest req = null;
		try {
			Gson gson = new Gson();
			req = (GetTemplateRequest) gson.fromJson(json,
					GetTemplateRequest.class);
		} catch (Exception e) {
			Log.d(GetTemplateRequest.class.getName(), e.getMessage());
			
		}

		return req;
	}

	public void setTemplateList(TemplateList[] templateList) {
		// Keeps the caller's array itself.
		this.templateList = templateList;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

}
