/*
 * A plain location marked primary and not default; it inherits isVisible from PlainLocation, so it
 * stays visible.
 */
package com.solbemex.fleetpro.common.poi.model;

import com.solbemex.fleetpro.common.poi.model.callbacks.SiteMarker;

/**
 * Plain location flagged as primary.
 *
 */
public class FlaggedLocation extends PlainLocation implements SiteMarker {
	
	/**
	 * Package-private; LocationFactory builds it.
	 */
	FlaggedLocation(int id, String name, int type) {
		super(id, name, type);
	}
	
	public FlaggedLocation(FlaggedLocation src) {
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

}
