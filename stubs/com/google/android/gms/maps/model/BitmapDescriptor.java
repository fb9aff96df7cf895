// Stands in for Google's map library (com.google.android.gms.maps.model.BitmapDescriptor), which no registry serves.
package com.google.android.gms.maps.model;

/**
 * A marker image, made from a drawable resource or a bitmap. Nothing is drawn, so it keeps
 * neither.
 */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
