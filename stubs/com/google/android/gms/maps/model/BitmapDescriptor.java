// Stands in for Google's map library (com.google.android.gms.maps.model.BitmapDescriptor), which no registry serves.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker image, given either as a drawable resource id or as a bitmap.
 */
public final class BitmapDescriptor {

	final int resourceId;
	final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}
}
