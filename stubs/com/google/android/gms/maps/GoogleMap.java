// Stands in for Google's map library (com.google.android.gms.maps.GoogleMap), which no registry serves.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a SupportMapFragment. Nothing is drawn; it keeps the markers, the camera position,
 * the open info window and the my-location fix, and passes camera changes and clicks to the
 * listeners. Camera moves finish at once.
 */
public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private static final float MAX_ZOOM = 21f;
	private static final float MIN_ZOOM = 2f;
	private static final int TILE_SIZE = 256;

	private final SupportMapFragment fragment;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);

	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnCameraChangeListener onCameraChangeListener;

	private Marker infoWindowMarker;
	private View infoWindowView;

	private boolean myLocationEnabled;
	private LocationSource locationSource;
	private LocationSource activeSource;
	private Location myLocation;
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = apply(update);
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
		infoWindowMarker = null;
		infoWindowView = null;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	/** Accepted; the stand-in offers no taps on the map itself. */
	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	/**
	 * Turns the my-location layer on or off; while on, the location source (the device's location
	 * service unless one was set) hands in the fixes getMyLocation returns.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (enabled) {
			activateSource();
		} else {
			deactivateSource();
		}
	}

	/** Sets the source of the my-location fixes; null goes back to the device's location service. */
	public void setLocationSource(LocationSource source) {
		deactivateSource();
		locationSource = source;
		if (myLocationEnabled) {
			activateSource();
		}
	}

	/** The last fix the location source handed in, or null when the layer is off or has no fix. */
	public Location getMyLocation() {
		// The library's getMyLocation throws IllegalStateException while the layer is off, instead
		// of returning null.
		return myLocationEnabled ? myLocation : null;
	}

	/** Opens the info window of a marker of this map; called by Marker.showInfoWindow. */
	public void showInfoWindow(Marker marker) {
		if (!markers.contains(marker)) {
			return;
		}
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = infoWindowAdapter.getInfoContents(marker);
			}
		}
		infoWindowMarker = marker;
		infoWindowView = view;
	}

	// ---- Stand-in only: what a test reads back, and the taps a user would make. ----

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** The view the info-window adapter gave for the open info window, or null. */
	public View getInfoWindowView() {
		return infoWindowView;
	}

	/**
	 * A tap on a marker: the listener gets it, and unless it returns true the camera centres on
	 * the marker and its info window opens.
	 */
	public void performMarkerClick(Marker marker) {
		if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
			return;
		}
		animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		marker.showInfoWindow();
	}

	/** A tap on the open info window of a marker. */
	public void performInfoWindowClick(Marker marker) {
		if (onInfoWindowClickListener != null && infoWindowMarker == marker) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	// ---- Camera ----

	private CameraPosition apply(CameraUpdate update) {
		CameraPosition current = cameraPosition;
		if (update.bounds != null) {
			return new CameraPosition(update.bounds.getCenter(), zoomToFit(update.bounds, update.padding),
					current.tilt, current.bearing);
		}
		float zoom = Float.isNaN(update.zoom) ? current.zoom : clampZoom(update.zoom);
		return new CameraPosition(update.target, zoom, current.tilt, current.bearing);
	}

	/** The largest zoom at which the box, plus the padding on each side, fits the map's view. */
	private float zoomToFit(LatLngBounds bounds, int padding) {
		int width = 0;
		int height = 0;
		View view = fragment.getView();
		if (view != null) {
			width = view.getWidth();
			height = view.getHeight();
		}
		if (width <= 0 || height <= 0) {
			// Not laid out yet: the screen size stands in for the view's.
			DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		width = Math.max(1, width - 2 * padding);
		height = Math.max(1, height - 2 * padding);

		double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
		if (lngSpan < 0) {
			lngSpan += 360;
		}
		double latSpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
		double lngFraction = lngSpan / 360;
		double latFraction = latSpan / (2 * Math.PI);

		double zoom = MAX_ZOOM;
		if (lngFraction > 0) {
			zoom = Math.min(zoom, log2(width / (TILE_SIZE * lngFraction)));
		}
		if (latFraction > 0) {
			zoom = Math.min(zoom, log2(height / (TILE_SIZE * latFraction)));
		}
		return clampZoom(zoom);
	}

	private static float clampZoom(double zoom) {
		return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	private static double mercatorY(double latitude) {
		double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return Math.log((1 + sin) / (1 - sin)) / 2;
	}

	private static double log2(double x) {
		return Math.log(x) / Math.log(2);
	}

	// ---- My location ----

	private void activateSource() {
		activeSource = locationSource != null ? locationSource : new DeviceLocationSource(fragment.getActivity());
		activeSource.activate(myLocationListener);
	}

	private void deactivateSource() {
		if (activeSource != null) {
			activeSource.deactivate();
			activeSource = null;
		}
	}

	/**
	 * The default source: the newest last-known fix of the enabled providers, then their updates.
	 */
	private static class DeviceLocationSource implements LocationSource, LocationListener {
		private final LocationManager locationManager;
		private OnLocationChangedListener listener;

		DeviceLocationSource(Context context) {
			locationManager = context == null ? null
					: (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		@Override
		public void activate(OnLocationChangedListener listener) {
			this.listener = listener;
			if (locationManager == null) {
				return;
			}
			Location best = null;
			for (String provider : locationManager.getProviders(true)) {
				// A missing location permission is swallowed per provider, while the library's
				// setMyLocationEnabled throws SecurityException instead.
				try {
					Location location = locationManager.getLastKnownLocation(provider);
					if (location != null && (best == null || location.getTime() > best.getTime())) {
						best = location;
					}
					locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
				} catch (SecurityException e) {
					// No location permission: this provider gives nothing.
				}
			}
			if (best != null) {
				listener.onLocationChanged(best);
			}
		}

		@Override
		public void deactivate() {
			listener = null;
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			if (listener != null) {
				listener.onLocationChanged(location);
			}
		}
	}
}
