/*
 * Request payload for provision.getCompanyUser with an entity selector mode; fromJson parses it
 * with Gson, returning null after a debug log on failure.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

public class GetCompanyUserRequest extends ServiceRequest {

	public static final String ALL_ENTITIES = "ALL_ENTITIES";
	public static final String ONLY_DELETED_ENTITIES = "ONLY_DELETED_ENTITIES";
	public static final String ONLY_NONDELETED_ENTITIES = "ONLY_NONDELETED_ENTITIES";

	/**
	 * Defaults to ALL_ENTITIES until setSelectMode or parsed JSON changes it.
	 */
	String entitySelectorMode = ALL_ENTITIES;

	public GetCompanyUserRequest() {
		super("provision.getCompanyUser");
	}

	public static GetCompanyUserRequest fromJson(String json) {
		GetCompanyUserRequest req = null;
		try {
			Gson gson = new Gson();
			req = (GetCompanyUserRequest) gson.fromJson(json,
					GetCompanyUserRequest.class);
		} catch (Exception e) {
			Log.d(GetCompanyUserRequest.class.getName(), e.getMessage());
		}

		return req;
	}

	/**
	 * Any string is stored as given; it is not checked against the three constants.
	 */
	public void setSelectMode(String modeName) {
		entitySelectorMode = modeName;
	}

}
