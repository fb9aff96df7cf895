// Stands in for Google's map library (com.google.android.gms.maps.UiSettings), which no registry serves.
package com.google.android.gms.maps;

/**
 * Which built-in controls and gestures the map offers. Nothing is drawn, so the settings are
 * accepted and change nothing.
 */
public final class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
