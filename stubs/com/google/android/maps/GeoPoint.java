// Stands in for Google's old map library (com.google.android.maps.GeoPoint), which no registry serves.
package com.google.android.maps;

/**
 * A point given in microdegrees, for example latitude 33.748 as 33748000. Nothing reads the
 * point back, so it keeps neither value.
 */
public class GeoPoint {

	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
