// Stands in for Google's map library (com.google.android.gms.maps.LocationSource), which no registry serves.
package com.google.android.gms.maps;

import android.location.Location;

/**
 * Supplies the device location to the map's my-location layer.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
