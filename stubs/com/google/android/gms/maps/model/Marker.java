// Stands in for Google's map library (com.google.android.gms.maps.model.Marker), which no registry serves.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a map, made by GoogleMap.addMarker. Markers are compared by identity, so they can
 * serve as map keys.
 */
public final class Marker {

	private final GoogleMap map;
	private LatLng position;
	private String title;
	private String snippet;

	/**
	 * Equality here is identity; the library's Marker overrides equals so wrappers of the same map
	 * marker match.
	 */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	/** Accepted; nothing is drawn. */
	public void setIcon(BitmapDescriptor icon) {
	}

	/** Opens this marker's info window, closing any other one on the map. */
	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
