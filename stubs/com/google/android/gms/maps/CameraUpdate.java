// Stands in for Google's map library (com.google.android.gms.maps.CameraUpdate), which no registry serves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory: a new target with or without a new zoom, or a box
 * to fit with a padding in pixels.
 */
public final class CameraUpdate {

	final LatLng target;
	/** NaN keeps the current zoom. */
	final float zoom;
	final LatLngBounds bounds;
	final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}
}
