/*
 * Moves the team map's camera to the device's own location at zoom 15 when the locate button is
 * tapped. It reads the fragment's googleMap field at click time, so a tap does nothing before the
 * map exists or while getMyLocation has no fix.
 */
package com.solbemex.fleetpro.common.map;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class LocateClickListener implements View.OnClickListener {
		
		final GMapFragment mapFragment;

		LocateClickListener(GMapFragment mapFragment)
		{
			super();
			this.mapFragment = mapFragment;
		}
		
		@Override
		public void onClick(View v) {
			
			GoogleMap googleMap = mapFragment.googleMap;
			
			if (googleMap != null) {
				Location location = googleMap.getMyLocation();
				
				if (location != null) {
					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
					googleMap.animateCamera(cameraUpdate);
				}
			}
		}	
}
