/*
 * A location with a name but no coordinates; it is visible and default but not primary, and its
 * name serves as both label and display text.
 */
package com.solbemex.fleetpro.common.poi.model;

import com.solbemex.fleetpro.common.poi.model.callbacks.LocationCallback;
import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;

public class PlainLocation extends PoiLocation implements LocationCallback {
	
	public PlainLocation(int id, String name, int type) {
		// Passes null coordinates, so getLocation returns null.
		super(id, name, null, type);
	}

	public PlainLocation(PlainLocation src) {
		super(src);
	}

	@Override
	public boolean isPrimary() {
		return false;
	}

	@Override
	public boolean isDefault() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	public String getDisplayText() {
		return getName();
	}

	@Override
	public String getLabel() {
		return getName();
	}

	/**
	 * Ignores the coordinates it receives, so the location keeps no coordinates.
	 */
	@Override
	public void onLocation(Coordinates location) {
		
	};	

}
