/*
 * Pairs a user id with that user's latest Gps fix; both are filled by Gson from server JSON, as
 * the class has no setters.
 */
package com.solbemex.fleetpro.common.tasks.model;

import com.solbemex.fleetpro.common.type.IGson;

/**
 * UserGps. The latest position of one user, as the server returns it.
 */
public class UserGps implements IGson {
	/**
	 * Fields are read and written by Gson through reflection, so renaming one changes the JSON
	 * keys.
	 */
	private long userId;
	private Gps gps;

	public long getUserId() {
		return this.userId;
	}

	/**
	 * Null when the user has not reported a position.
	 */
	public Gps getGps() {
		return this.gps;
	}
}
