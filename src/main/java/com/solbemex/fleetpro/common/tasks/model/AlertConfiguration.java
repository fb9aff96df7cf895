package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Alert configuration.
 * @constructors 
 *          •toJson — Will return a string containing a JSON serialized representations of the object.
 *          •fromJson — static function will return an object from a JSON serialized object.
 */

public class AlertConfiguration implements IGson {
	private boolean set;            //Is the configuration been set.
	private long alertTime;
	private String alertType;      //Indicates the type of alert to be triggered.

	public String toJson() {
		return new GsonBuilder().create().toJson(this);
	}
	/**
	 * Returns null for malformed JSON instead of throwing; callers must check. Gson also yields
	 * null for a null or empty input.
	 */
	public static AlertConfiguration fromJson(String jsonString) {
		AlertConfiguration alertConfig = null;
		try {
		Gson gson = new GsonBuilder().create();
			alertConfig = gson.fromJson(jsonString, AlertConfiguration.class);
		} catch ( Exception e) { Log.d(AlertConfiguration.class.getName(), e.getMessage()); }
		return alertConfig;
	}

}
