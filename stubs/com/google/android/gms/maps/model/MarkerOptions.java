// Stands in for Google's map library (com.google.android.gms.maps.model.MarkerOptions), which no registry serves.
package com.google.android.gms.maps.model;

/**
 * The settings a new marker is added with.
 */
public final class MarkerOptions {

	private LatLng position;
	private String title;
	private String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	// Nothing is drawn, so the icon, draggable and visible settings are accepted and not kept.

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
