/*
 * Exposes the four integer type codes through static getters only, so callers never refer to the
 * constants directly.
 */
package com.solbemex.fleetpro.common.poi.model.geo;

/**
 * The four location type identifiers, stored in the search database's termType column.
 */
public class LocationTypes {

	/**
	 * Rows already in the database keep these numbers, so changing one would misread stored rows.
	 */
	private static final int COORDINATE = 1;
	private static final int PLAIN = 2;
	private static final int FLAGGED_COORDINATE = 3;
	private static final int FLAGGED_PLAIN = 4;

	public static int getCoordinateType() {
		return COORDINATE;
	}

	public static int getPlainType() {
		return PLAIN;
	}

	public static int getFlaggedCoordinateType() {
		return FLAGGED_COORDINATE;
	}

	public static int getFlaggedPlainType() {
		return FLAGGED_PLAIN;
	}

}
