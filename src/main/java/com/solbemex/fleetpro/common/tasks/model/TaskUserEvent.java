/*
 * Read-only record of one user's latest task event, filled only by Gson from server JSON since it
 * has no constructor arguments or setters; callers must handle a null location.
 */
package com.solbemex.fleetpro.common.tasks.model;

import com.solbemex.fleetpro.common.type.IGson;

/**
 * TaskUserEvent. The last task event of one user, as the server returns it: what happened, when,
 * and where the user was.
 */
public class TaskUserEvent implements IGson {
	/**
	 * Fields are read and written by Gson through reflection, so renaming one changes the JSON
	 * keys.
	 */
	private long userId;
	private TaskEvent event;
	private long eventTime;
	private Gps location;			//null when the event carried no position

	public long getUserId() {
		return this.userId;
	}

	public TaskEvent getEvent() {
		return this.event;
	}

	public long getEventTime() {
		return this.eventTime;
	}

	public Gps getLocation() {
		return this.location;
	}
}
