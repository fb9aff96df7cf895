// Stands in for Google's old map library (com.google.android.maps.GeoPoint), which no registry serves.
package com.google.android.maps;

/**
 * A point given in microdegrees, for example latitude 33.748 as 33748000.
 */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
