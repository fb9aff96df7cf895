package com.solbemex.fleetpro.common.poi.model.callbacks;

import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;

/**
 * Receives location updates, with a label that identifies which caller asked for them.
 */
public interface LocationCallback {
	
	/**
	 * Callback for getting a new location object
	 */
	public void onLocation(Coordinates location);
	
	/**
	 * Provides the label of the caller who calls for a location update
	 * @return the string label
	 */
	public String getLabel();
}
