/*
 * A timer task that stops the given LocationTracker's GPS updates when it runs.
 */
package com.solbemex.fleetpro.common.location;

import java.util.TimerTask;

class StopGpsTask extends TimerTask {
	final LocationTracker owner;
	StopGpsTask(LocationTracker owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.stopGps();
	}
}
