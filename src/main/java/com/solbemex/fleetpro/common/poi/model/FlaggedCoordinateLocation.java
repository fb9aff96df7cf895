/*
 * A coordinate location that reports itself as primary, not default and not visible.
 */
package com.solbemex.fleetpro.common.poi.model;

import com.solbemex.fleetpro.common.poi.model.callbacks.SiteMarker;
import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;

/**
 * Coordinate location flagged as primary and not visible.
 * 
 *
 */
public class FlaggedCoordinateLocation extends CoordinateLocation implements SiteMarker {
	
	/**
	 * Package-private, so code outside this package builds these through
	 * LocationFactory.createLocation or the copy constructor.
	 */
	FlaggedCoordinateLocation(int id, String name, Coordinates position, int type) {
		super(id, name, position, type);
	}

	public FlaggedCoordinateLocation(FlaggedCoordinateLocation src) {
		super(src);
	}

	@Override
	public boolean isPrimary() {
		return true;
	}
	
	@Override
	public boolean isDefault() {
		return false;
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
	
}
