/*
 * Collects device location from the GPS provider, and from the network provider when it is
 * enabled. It keeps the latest accepted fix, passes it to an optional callback, and uploads it
 * through ApiClient.sendLocation with itself as the network listener. One shared instance holds
 * the LocationManager, last location, callback and a Timer. startGps registers only while no
 * manager is held, and stopGps unregisters and clears it. scheduleAutoStop arms a StopGpsTask that
 * calls stopGps after a minute, while cancelAutoStop disarms it and restarts GPS; both do nothing
 * unless LoginManager reports a login.
 */
package com.solbemex.fleetpro.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Class for get GPS location and upload to server
 */
public class LocationTracker extends BaseNetworkListener implements LocationListener {
        /**
         * 180 seconds, three minutes, is the age limit that getRecentGps applies.
         */
        public static final long MAX_AGE_SECONDS = 180;
    /**
     * One minute. It is the update interval requested from the providers, and doubled it is the
     * gap a network fix needs in isBetterLocation.
     */
    static final long DEFAULT_INTERVAL_MS = 60 * 1000;

    public interface LocationCallback {
        void onLocation(Location location);
    }

    /**
     * Created when the class loads, and getInstance returns this object, so callers going through
     * it share one state.
     */
    static LocationTracker INSTANCE = new LocationTracker();

    /**
     * Non-null only while updates requested by startGps are registered. startGps checks for null
     * to decide whether to register.
     */
    LocationManager locationManager;
    final long intervalMs = DEFAULT_INTERVAL_MS;

    Location lastLocation = null;
    /**
     * Receives each accepted fix. It is set by setListener or startGps and may be null.
     */
    LocationCallback listener;
    /**
     * Created with the instance. release sets it to null and scheduleAutoStop makes a new one when
     * needed.
     */
    Timer timer = new Timer();
    /**
     * The pending auto-stop, kept so a later schedule or cancel can cancel it.
     */
    TimerTask stopTask;

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    /**
     * set callback listener to get location
     */
    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Rejected fixes are neither passed on nor uploaded, and lastLocation keeps the previous
        // fix.
        if (location != null && isBetterLocation(location)) {
            if (listener != null) {
                // The callback runs before lastLocation is updated, so a getLastLocation call
                // inside it still returns the previous fix.
                listener.onLocation(location);
            }

            lastLocation = location;
            // Every accepted fix is uploaded, and the reply arrives in onResult or onError below.
            ApiClient.getInstance().sendLocation(lastLocation, this);
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * if location not old than max seconds
     */
    public Location getRecentLocation(long maxAgeInSeconds) {
        // Compares now with the fix's own timestamp. With maxAgeInSeconds 180 and a fix taken at t
        // ms, the fix is returned until t + 180 000 ms and null after that.
        if (lastLocation != null && System.currentTimeMillis() <= (lastLocation.getTime() + 1000 * maxAgeInSeconds)) {
            return lastLocation;
        }

        return null;
    }

    /**
     * if location not old than max age seconds, return the GPS information
     */
    public Gps getRecentGps() {
        Location lastLocation = LocationTracker.getInstance().getRecentLocation(MAX_AGE_SECONDS);
        Gps gps = null;
        // A fix older than MAX_AGE_SECONDS, or no fix at all, gives null, so callers must handle a
        // null Gps.
        if (lastLocation != null) {
            // The current time is passed as the last argument, alongside the fix's own time.
            gps = new Gps(
                    lastLocation.getAccuracy(),
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    lastLocation.getAltitude(),
                    lastLocation.getBearing(),
                    lastLocation.getSpeed(),
                    lastLocation.getTime(),
                    System.currentTimeMillis());
            Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "eventgps:" + gps.toJson());
        }

        return gps;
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

    /**
     * Start get the gps locations continuously
     */
    public void startGps(Context context, LocationCallback listener) {
        // Repeated calls while running do nothing, and the listener passed in is ignored too.
        if (locationManager == null) {
            Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "-----------start gps-------------");
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            System.out.println("++Location provide: request gps ");
            // A minimum distance of 0 means updates are limited only by intervalMs.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMs, 0, this);

            // Network updates are requested only if that provider is enabled right now. Enabling
            // it later adds nothing, since onProviderEnabled is empty.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, intervalMs, 0, this);
            }

            // A null listener here clears any earlier callback, which is what happens when
            // cancelAutoStop restarts GPS.
            this.listener = listener;
        }
    }

    /**
     * Request gps updates every 30 minutes with a separate listener
     */
    public void startLongIntervalGps(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The interval is 60 000 × 30 = 1 800 000 ms. Updates go to a new LongIntervalListener
        // rather than this object, so stopGps's removeUpdates(this) leaves them registered.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, DEFAULT_INTERVAL_MS * 30, 0, new LongIntervalListener(this));
    }

    /**
     * Stop gps date fetch
     */
    public void stopGps() {
        Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "-----------stop gps-------------");
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // Clearing the manager lets the next startGps register again.
            locationManager = null;
        }
    }

    /**
     * Accepts every gps fix; a network fix only if it is more than two intervals newer than the last location
     */
    boolean isBetterLocation(Location location) {
        if (lastLocation == null) {
            // The first fix is always accepted.
            return true;
        }

        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            return true;
        } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            // If the last fix is at 0 ms, a network fix is accepted only when it is newer than 120
            // 000 ms: 120 001 ms passes and exactly 120 000 ms is rejected.
            return location.getTime() - lastLocation.getTime() > 2 * DEFAULT_INTERVAL_MS;
        }

        // Once a last location exists, fixes from any provider other than GPS or network are
        // rejected.
        return false;
    }

    /**
     * Schedule a timer to stop the gps after 60 seconds
     */
    public void scheduleAutoStop() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            // When not logged in, no stop is scheduled and GPS keeps running.
            return;
        }

        if (timer == null) {
            // release sets timer to null, so a new Timer is made here after a release.
            timer = new Timer();
        }

        // Any earlier pending stop is cancelled before the new one is scheduled.
        if (stopTask != null) {
            stopTask.cancel();
        }
        // A TimerTask can be scheduled only once, so each call builds a new StopGpsTask.
        stopTask = new StopGpsTask(this);
        // The delay is 1 × 60 × 1000 = 60 000 ms, and stopGps then runs on the Timer's own
        // background thread.
        timer.schedule(stopTask, 1 * 60 * 1000);
    }

    /**
     * Cancel the timer for auto stop GPS
     */
    public void cancelAutoStop() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }

        if (stopTask != null) {
            stopTask.cancel();
            stopTask = null;
        }

        // Restarts GPS with a null callback. This registers updates only if stopGps already ran;
        // otherwise startGps does nothing.
        startGps(MobileNowApp.getInstance(), null);
    }

    /**
     * Stops updates and ends the Timer thread. A cancelled Timer can't take new tasks, so it is
     * set to null for scheduleAutoStop to replace.
     */
    public void release() {
        stopGps();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onResult(String method, JSONObject resultJson) {
        try {
            // the result of the location update is not used
            method.contentEquals("messageservice.updateLocation");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(String errorCode, String errorInfo) {
        // Upload errors are only logged, and the fix stays in lastLocation.
        Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "errorCode:" + errorCode + " errorInfo:" + errorInfo);
    }
}
