package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

/**
 * Device. 
 * @constructors 
 *          •toJson — Will return a string containing a JSON serialized representations of the object.
 *          •fromJson — static function will return an object from a JSON serialized object.
 */

public class Device implements IGson {
	/**
	 * Fields are read and written by Gson through reflection, so renaming one changes the JSON
	 * keys.
	 */
	private String deviceRegistryToken;
	private int	   platformId;				//Platform Id.
	private String deviceHardwareCode;

	public String getDeviceRegistryToken() {
		return this.deviceRegistryToken;
	}

	public void setDeviceRegistryToken(String deviceRegistryToken) {
		this.deviceRegistryToken = deviceRegistryToken;
	}

	public String getDeviceHardwareCode() {
		return this.deviceHardwareCode;
	}

	public void setDeviceHardwareCode(String deviceHardwareCode) {
		this.deviceHardwareCode = deviceHardwareCode;
	}

	public int getPlatformId() {
		return this.platformId;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}

	/**
	 * Returns null instead of throwing on malformed JSON; callers must check the result.
	 */
	public static Device fromJson(String jsonString) {
		Device device = null;
		try {
			Gson gson = new Gson();
			device = gson.fromJson(jsonString, Device.class);
		} catch ( Exception e) { Log.d(Device.class.getName(), e.getMessage()); }

		return device;
	}
}
