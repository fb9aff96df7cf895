/*
 * A PoiLocation whose coordinates and display text come straight from the base class's location
 * and name; it always reports itself as default and visible but not primary.
 */
package com.solbemex.fleetpro.common.poi.model;

import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;

/**
 * Location with a name and coordinates, such as a city from the search items.
 *
 */
public class CoordinateLocation extends PoiLocation {

	CoordinateLocation(int id, String name, Coordinates position, int type) {
		super(id, name, position, type);
	}

	/**
	 * Copy constructor; how the fields are copied is decided by PoiLocation.
	 */
	public CoordinateLocation(CoordinateLocation src) {
		super(src);
	}

	public Coordinates getCoordinates() {
		return getLocation();
	}

	public String getDisplayText() {
		return getName();
	}

	/**
	 * Not primary, but the default, and visible.
	 */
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

}
