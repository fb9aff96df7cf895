// Stands in for Google's map library (com.google.android.gms.maps.model.CameraPosition), which no registry serves.
package com.google.android.gms.maps.model;

/**
 * Where the map camera looks: its target, zoom level, tilt and bearing in degrees.
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		// Unlike the library, there is no null or tilt check, and bearing is not wrapped.
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
	}
}
