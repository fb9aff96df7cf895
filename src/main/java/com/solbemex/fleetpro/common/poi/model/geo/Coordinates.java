package com.solbemex.fleetpro.common.poi.model.geo;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Object for passing location in regular double format
 */
public class Coordinates {

	/**
	 * The value -1000 lies outside the valid latitude and longitude ranges, so it cannot clash
	 * with a real position.
	 */
	private static final double INVALID_LATITUDE = -1000;
	private static final double INVALID_LONGITUDE = -1000;
	private double latitude;
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double pLatitude) {
		latitude = pLatitude;
	}
	private double longitude;
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double pLongitude) {
		longitude = pLongitude;
	}
	
	/**
	 * Constructor of the class
	 */
	public Coordinates(double pLatitude, double pLongitude){
		latitude = pLatitude;
		longitude = pLongitude;
	}
	
	/**
	 * Copy constructor
	 */
	public Coordinates(Coordinates pCoord){
		latitude = pCoord.getLatitude();
		longitude = pCoord.getLongitude();
	}
	
	/**
	 * Constructor that accepts an android location
	 */
	public Coordinates(Location location){
		latitude = location.getLatitude();
		longitude = location.getLongitude(); 
	}
	
	/**
	 * Converts to a Google Maps LatLng
	 */
	public LatLng toLatLng(){
		return new LatLng(latitude, longitude);
	}
	
	/**
	 * Creates a placeholder object with invalid coordinates
	 */
	public static Coordinates createInvalid(){
		return new Coordinates(INVALID_LATITUDE, INVALID_LONGITUDE);
	}
	
	/**
	 * Checks if the given object is the invalid placeholder position
	 */
	public static boolean isInvalid(Coordinates coords){
		// A null argument counts as valid here, and one invalid component is enough to mark the
		// whole position invalid.
		if ((coords != null) &&
			((coords.getLatitude() == INVALID_LATITUDE) ||
					(coords.getLongitude() == INVALID_LONGITUDE))){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = true;
        if (o == this) return true;
        if (!(o instanceof Coordinates)) return false;
        
        Coordinates obj = (Coordinates) o;
        
        // The comparison uses ==, so NaN never equals itself, while 0.0 and -0.0 count as equal.
        if (obj.latitude != latitude || 
        	obj.longitude != longitude){
        	result = false;
        }
        return result;
	}
	
	@Override
	public int hashCode(){
		// This mixes the bits the same way Double.hashCode does and then combines the two values
		// as 31*(17*31+h1)+h2.
		final long l = Double.doubleToLongBits(latitude);
		final int h1 = (int) (l ^ (l >>> 32));
		final long l2 = Double.doubleToLongBits(longitude);
		final int h2 = (int) (l2 ^ (l2 >>> 32));
		return (31 * (527 + h1)) + (h2);
	}
	
}
