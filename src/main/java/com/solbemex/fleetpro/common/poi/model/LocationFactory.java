/*
 * Maps integer location type identifiers from LocationTypes to the four concrete PoiLocation
 * classes, both to create new locations and to copy existing ones. createLocation picks a class by
 * comparing the identifier with each type in turn. copyLocation picks by the exact runtime class
 * and calls that class's copy constructor. An unknown identifier or class throws
 * IllegalArgumentException.
 */
package com.solbemex.fleetpro.common.poi.model;

import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;
import com.solbemex.fleetpro.common.poi.model.geo.LocationTypes;

/**
 * Creates and copies locations by location type.
 * 
 */
public class LocationFactory {

	/**
	 * These getters delegate to LocationTypes, so callers compare against the same identifiers
	 * that the factory checks.
	 */
	public static int getCoordinateType() {
		return LocationTypes.getCoordinateType();
	}

	public static int getPlainType() {
		return LocationTypes.getPlainType();
	}

	public static int getFlaggedCoordinateType() {
		return LocationTypes.getFlaggedCoordinateType();
	}

	public static int getFlaggedPlainType() {
		return LocationTypes.getFlaggedPlainType();
	}

	public static PoiLocation createLocation(int id, Double lat, Double lng, String text,
			int locationTypeIdentifier) {
		PoiLocation targetLocation;
		// lat and lng are read only for coordinate types; plain types ignore them and get a null
		// location.
		if (locationTypeIdentifier == getPlainType()) {
			targetLocation = new PlainLocation(id, text, getPlainType());
		} else if (locationTypeIdentifier == getCoordinateType()) {
			Coordinates latLng = new Coordinates(lat, lng);
			targetLocation = new CoordinateLocation(id, text, latLng,
					getCoordinateType());
		} else if (locationTypeIdentifier == getFlaggedPlainType()) {
			targetLocation = new FlaggedLocation(id, text,
					getFlaggedPlainType());
		} else if (locationTypeIdentifier == getFlaggedCoordinateType()) {
			Coordinates latLng = new Coordinates(lat, lng);
			targetLocation = new FlaggedCoordinateLocation(id, text, latLng,
					getFlaggedCoordinateType());
		} else {
			throw new IllegalArgumentException(
					"Received an unrecognized locationTypeIdentifier");
		}

		return targetLocation;
	}
	
	/**
	 * Copies a location
	 * @param src the location to be copied
	 * @return a copy
	 */
	public static PoiLocation copyLocation(PoiLocation src) {
        PoiLocation targetLocation = null;
        
        // The classes are compared exactly rather than with instanceof, so a subclass of any of
        // these four falls through to the exception instead of being copied as its parent.
        if (src.getClass() == CoordinateLocation.class) {
            targetLocation = new CoordinateLocation((CoordinateLocation)src);
        } else if (src.getClass() == FlaggedCoordinateLocation.class) {
            targetLocation = new FlaggedCoordinateLocation((FlaggedCoordinateLocation)src);
        }  else if (src.getClass() == PlainLocation.class) {
            targetLocation = new PlainLocation((PlainLocation)src);
        } else if (src.getClass() == FlaggedLocation.class){
            targetLocation = new FlaggedLocation((FlaggedLocation)src);
        } else {
            throw new IllegalArgumentException("Type of src is not recognized");
        }
        
        return targetLocation;
    }

}
