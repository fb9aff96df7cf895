/*
 * Handles delayed map messages by starting a site search centred on the camera whenever the view
 * has moved or zoomed since the last accepted search.
 */
package com.solbemex.fleetpro.common.poi;

import android.os.Handler;
import android.os.Message;

import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.google.android.gms.maps.model.CameraPosition;

final class MapTabHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MapTabFragment rd = ((MapTabFragment) msg.obj);
        try {
            CameraPosition cp = rd.googleMap.getCameraPosition();
            // If neither the zoom nor the target differs from what was recorded, the message does
            // nothing.
            if (rd.lastZoom != cp.zoom || (!rd.lastTarget.equals(cp.target))) {
                AppSettings2 mSettings = AppSettings2.getInstance();
                String mSearchRadius = mSettings.getSearchDistance();
                double drad = 25.0;
                try {
                    drad = Double.parseDouble(mSearchRadius);
                } catch ( Exception ex ) {
                }

                // Keep the search radius within 1..25
                if (drad > 25.0) {
                    drad = 25.0;
                } else if (drad < 1.0) {
                    drad = 1.0;
                }

                // Truncates toward zero, so "7.9" gives 7 miles, while an unparsable "abc" keeps
                // the default of 25.
                int nmiles = (int) drad;


                Coordinates center = new Coordinates(cp.target.latitude, cp.target.longitude);
                // Marked before the request so plotSites leaves the camera alone for its result.
                rd.pendingRefresh = true;
                // The camera is recorded only when startSearch returns true. A refused search is
                // therefore tried again by the next message, even if the camera has not moved.
                if (rd.sitesProvider.startSearch(center, nmiles, 0, 0, 0, 0, 0, 0)) {
                    rd.lastZoom = cp.zoom;
                    rd.lastTarget = cp.target;
                }
            }
        } catch (Exception ex){
        }
    }
}
