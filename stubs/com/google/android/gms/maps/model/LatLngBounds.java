// Stands in for Google's map library (com.google.android.gms.maps.model.LatLngBounds), which no registry serves.
package com.google.android.gms.maps.model;

/**
 * A latitude/longitude box. When the box crosses the 180th meridian the northeast longitude is
 * smaller than the southwest one.
 */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		// Corners are kept as given; the library rejects null corners and throws
		// IllegalArgumentException when southwest latitude exceeds northeast latitude.
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/** Centre of the box, going east from the southwest longitude. */
	public LatLng getCenter() {
		double lat = (southwest.latitude + northeast.latitude) / 2;
		double span = eastwardDistance(southwest.longitude, northeast.longitude);
		return new LatLng(lat, southwest.longitude + span / 2);
	}

	static double eastwardDistance(double from, double to) {
		return ((to - from) % 360.0 + 360.0) % 360.0;
	}

	/** Grows the smallest box that holds every included point. */
	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.NaN;
		private double east = Double.NaN;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			double lng = point.longitude;
			if (Double.isNaN(west)) {
				west = lng;
				east = lng;
			} else if (!containsLongitude(lng)) {
				// Extends the side that needs the shorter stretch, which may cross the 180th meridian.
				if (eastwardDistance(lng, west) < eastwardDistance(east, lng)) {
					west = lng;
				} else {
					east = lng;
				}
			}
			return this;
		}

		private boolean containsLongitude(double lng) {
			if (west <= east) {
				return west <= lng && lng <= east;
			}
			return west <= lng || lng <= east;
		}

		public LatLngBounds build() {
			if (Double.isNaN(west)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
