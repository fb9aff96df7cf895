/*
 * Rebuilds every member marker on the fragment's Google map from the static user location list,
 * then moves the camera. Each pin is drawn by compositing the contact's avatar and first name onto
 * a base marker bitmap. The plotter writes shared fragment state: it clears the map, resets the
 * fragment's marker and stores the computed bounds. With one located member it zooms to level 10
 * on that member. Otherwise it fits all points with 100 pixels of padding, unless the longitude
 * spread is over 180 degrees, in which case it zooms on the first member.
 */
package com.solbemex.fleetpro.common.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.solbemex.fleetpro.common.tasks.model.UserGps;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.util.BitmapUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

class MarkerPlotter implements Runnable {
    final GMapFragment fragment;

    MarkerPlotter(GMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Decoded once per run and reused as the base for every member's pin.
            Bitmap source = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.team_map_person_marker);
            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();

            // Each redraw starts from an empty map; the selection marker goes with the rest.
            fragment.googleMap.clear();
            fragment.marker = null;

            // The size is read once, so the list is expected not to change while the loop runs.
            int s = GMapFragment.userGpsList.size();

            for (int i = 0; i < s; i++) {
                UserGps uGps = GMapFragment.userGpsList.get(i);
                Gps gps = uGps.getGps();
                // Users without a fix get no marker and do not widen the bounds.
                if (gps == null) continue;

                // The plain red pin stays as the icon whenever compositing below returns null.
                com.google.android.gms.maps.model.BitmapDescriptor mapPin = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.red_pin_marker);

                // Contacts are looked up by the user id as a string. With no match, the default
                // icon and an empty caption are used.
                com.solbemex.fleetpro.common.teamchat.contact.ContactMember contactMember = ContactManager.getInstance().findContact(String.valueOf(uGps.getUserId()));
                Bitmap avatar = null;
                if(contactMember != null) {
                    avatar = contactMember.getIcon();
                }
                if(avatar == null) avatar = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.defult_icon);

                Bitmap newIcon = BitmapUtils.overlayCaption(source, avatar, contactMember != null ? contactMember.getFirstName() : "", true, 0.8f);
                if (newIcon != null) {
                    mapPin = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(newIcon);
                }

                // The snippet carries the numeric user id as text.
                fragment.googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(gps.getLatitude(), gps.getLongitude()))
                        .snippet(uGps.getUserId() + "")
                        .draggable(false)
                        .visible(true)
                        .icon(mapPin));
                boundBuilder.include(new LatLng(gps.getLatitude(), gps.getLongitude()));
            }

            // The single-entry case is checked against the list size, not against the number of
            // markers actually drawn.
            if (GMapFragment.userGpsList.size() == 1 && GMapFragment.userGpsList.get(0).getGps() != null) {
                Gps latest = GMapFragment.userGpsList.get(0).getGps();
                com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(latest.getLatitude(), latest.getLongitude()), 10);
                fragment.googleMap.animateCamera(update);
            } else if (GMapFragment.userGpsList.size() > 0) {
                // If no entry had a fix, build() throws on the empty builder and the catch below
                // ends the run.
                fragment.bounds = boundBuilder.build();

                // For example, a box whose southwest longitude is 170 and northeast longitude is
                // -170 gives a difference of 340 and takes this branch.
                if (Math.abs(fragment.bounds.northeast.longitude - fragment.bounds.southwest.longitude) > 180) {//Worldwide, bound.northeast is in west of bound.southwest
                    Gps latest = GMapFragment.userGpsList.get(0).getGps();
                    // If the first entry has no fix, the camera is left where it is.
                    if (latest != null) {
                        com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(latest.getLatitude(), latest.getLongitude()), 10);
                        fragment.googleMap.animateCamera(update);
                    }

                } else {
                    com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(fragment.bounds, 100);
                    fragment.googleMap.animateCamera(update);
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and stops the rest of the redraw; markers already added stay
            // on the map.
            ex.printStackTrace();
        }
    }
}
