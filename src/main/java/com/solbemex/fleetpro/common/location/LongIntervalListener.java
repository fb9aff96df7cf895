package com.solbemex.fleetpro.common.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the slow (every 30 minutes) GPS updates and hands each fix to its tracker, which decides
 * whether to keep and send it.
 */
class LongIntervalListener implements LocationListener {
    final LocationTracker owner;

    LongIntervalListener(LocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.onLocationChanged(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
