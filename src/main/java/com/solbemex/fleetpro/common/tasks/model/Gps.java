/*
 * Carries one position fix with accuracy, altitude, bearing, speed and two timestamps. It is built
 * whole, either through the constructor or by Gson, and has no setters; toJson serializes every
 * field, while only latitude, longitude and gpsTime have getters.
 */
package com.solbemex.fleetpro.common.tasks.model;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

/**
 * Gps. One position fix, as sent with task events and returned in the users' latest locations.
 * @constructors
 *          •toJson — Will return a string containing a JSON serialized representations of the object.
 */
public class Gps implements IGson {
	/**
	 * Fields are read and written by Gson through reflection, so renaming one changes the JSON
	 * keys.
	 */
	private float accuracy;			//metres
	private double latitude;
	private double longitude;
	private double altitude;		//metres
	private float bearing;			//degrees
	private double velocity;		//metres per second
	private long gpsTime;			//time of the fix
	private long reportTime;		//time the fix was taken up for sending

	/**
	 * The only way to set fields in code; argument order matters at call sites because latitude,
	 * longitude and altitude are adjacent doubles, and swapping them still compiles.
	 */
	public Gps(float accuracy, double latitude, double longitude, double altitude, float bearing,
			double velocity, long gpsTime, long reportTime) {
		this.accuracy = accuracy;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.bearing = bearing;
		this.velocity = velocity;
		this.gpsTime = gpsTime;
		this.reportTime = reportTime;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public long getGpsTime() {
		return this.gpsTime;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
