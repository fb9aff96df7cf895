/*
 * Shows fuel sites on a Google map inside a tab, drawing one custom bitmap marker per site from
 * the sites provider obtained through ProviderRegistry. The fragment hosts a child
 * SupportMapFragment and SearchFragment, fetches the map in onResume, and registers itself as the
 * map's click, camera and location-source listener. Camera moves and map setup post a what=1
 * message to the shared static HANDLER, while three local broadcast receivers, registered in
 * onStart and unregistered in onStop, post runnables to uiHandler when site data or the map
 * changes. selectedSite links marker clicks, the callout adapter and the detail screen, and the
 * camera position is written to shared preferences in onStop.
 */
package com.solbemex.fleetpro.common.poi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.poi.filter.BrandIconMapper;
import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;
import com.solbemex.fleetpro.common.poi.provider.SearchDatabase;
import com.solbemex.fleetpro.common.poi.provider.SitesProvider;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.image.ImageCacheHolder;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.BitmapUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The fragment is its own listener: setupMap registers it for marker, info window, camera and map
 * clicks, and requestLastLocation sets it as the map's LocationSource and as the LocationManager
 * listener.
 */
public class MapTabFragment extends Fragment implements LocationListener, GoogleMap.OnCameraChangeListener, 
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, LocationSource {
    
    /**
     * Preferences file that holds the camera keys written by saveCameraPosition and read by
     * restoreCameraPosition.
     */
    private static final String PREFS_NAME = "com.solbemex.cfnsitelocator.preferences";
    /**
     * Fallback coordinates; currentLatLng starts at DEFAULT_LOCATION and the error path in
     * requestLastLocation resets it there.
     */
    private static final double DEFAULT_LATITUDE = 36.527295;
    private static final double DEFAULT_LONGITUDE = -97.485353;

    /**
     * REFRESH_DELAY_MS debounces camera-driven refreshes, while the longer LOAD_DELAY_MS gives the
     * map view time to load before the first plot in setupMap.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    private static final int LOAD_DELAY_MS = 2500;
    private static final float DEFAULT_ZOOM = 12.5f;

    private static final LatLng DEFAULT_LOCATION = new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
    /**
     * Static handler shared by every instance of the fragment; each message carries the fragment
     * in message.obj, and removeMessages(1) drops a pending what=1 message from any instance.
     */
    static Handler HANDLER = new MapTabHandler();

    private SitesUpdateSuccessReceiver successReceiver;
    private SitesUpdateFailureReceiver failureReceiver;
    private MapUpdateReceiver mapUpdateReceiver;

    /**
     * Posted 15 seconds after a GPS single update is requested, so the fragment stops listening if
     * no fix has arrived by then.
     */
    class StopLocationRunnable implements Runnable {
        @Override
        public void run() {
            stopLocationListener();
        }
    }

    /**
     * Current choice in the fuel type dialog; it is seeded from the saved fuel type, and the
     * dialog's click listeners are given this fragment.
     */
    int selectedFuelIndex;
    SharedPreferences preferences;
    CFNSite selectedSite;
    /**
     * 360 marks an unsaved coordinate (the restoreCameraPosition default), and setupMap also
     * treats 0 as unsaved.
     */
    double savedLatitude;
    double savedLongitude;
    float zoomLevel;
    float tilt;
    float bearing;
    SitesProvider sitesProvider;
    Criteria criteria;
    private SupportMapFragment mapFragment;
    private SearchFragment searchFragment;
    GoogleMap googleMap;
    private UiSettings uiSettings;
    /**
     * Time of the last plotSites call; onPause sets it to -1, so the onResume comparison with the
     * location provider's last change time holds for any non-negative change time.
     */
    private long lastUpdateTime = -1;
    float currentZoom = DEFAULT_ZOOM;
    LatLng currentLatLng = DEFAULT_LOCATION;
    /**
     * True while a refresh message is queued; plotSites skips fitting the camera to the results
     * while it is set and clears it after drawing.
     */
    boolean pendingRefresh = false;
    // camera zoom and target of the last site request; -1 means no request yet
    float lastZoom = -1;
    LatLng lastTarget = DEFAULT_LOCATION;

    // Lock used to ensure dataReady is accessed in a thread safe fashion.
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Created on the thread that builds the fragment; the broadcast receivers post their runnables
     * here.
     */
    private final Handler uiHandler = new Handler();
    private Handler gpsTimeoutHandler = null;
    
    /*
     * Guarded by lock; read through isDataReady().
     */
    boolean dataReady = false;

    /**
     * Both collections are rebuilt on every plotSites call; markerSites maps each marker back to
     * its site for click handling.
     */
    private ArrayList<CFNSite> sites = new ArrayList<CFNSite>();
    private HashMap<Marker, CFNSite> markerSites = new HashMap<Marker, CFNSite>();
    private SearchDatabase searchDatabase;
    /**
     * Provider request id of the data last plotted; onResume replots when the provider reports a
     * different one.
     */
    private UUID requestId;
    /**
     * Last known fix found by requestLastLocation, replayed to the map's listener in activate.
     */
    private Location lastLocation;
    Coordinates coordinates = null;
    LocationManager locationManager = null;
    LocationSource.OnLocationChangedListener myLocationListener = null;
    boolean initialLoad = true;
    
    /**
     * Thread safe accessor for dataReady
     */
    boolean isDataReady() {
        // Starts at true, so the method reports ready whenever the lock cannot be taken within 10
        // ms or the wait is interrupted, instead of blocking the caller.
        boolean isReady = true;
        try {
            if (lock.tryLock(10, TimeUnit.MILLISECONDS)) {
                isReady = dataReady;
            }
        } catch (InterruptedException e) {
            // Do nothing
        }
        return isReady;
    }
    
    /**
     * Schedules a map refresh in 1 second.
     */
    final void scheduleRefresh() {
        // Mark the refresh as pending first, so a plotSites call made before the message arrives
        // leaves the camera alone.
        pendingRefresh = true;
        Message message = new Message();
        message.what = 1;
        message.obj = this;
        // Removing queued what=1 messages before sending collapses a burst of calls into one
        // message, which arrives 1000 ms after the last call.
        HANDLER.removeMessages(1);
        HANDLER.sendMessageDelayed(message, REFRESH_DELAY_MS);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null; 
        
        // Without a container there is no hierarchy to attach to, so nothing is inflated and the
        // fuel dialog is not shown.
        if (container == null) {
            return null;
        }
        
        try {
            // If inflation fails, the error is logged and null is returned, but the fuel dialog
            // check below still runs.
            view = inflater.inflate(R.layout.maptabview, container, false);
        }
        catch (Exception e) {
            Log.e("Map", "Exception occurred: " + e.toString());
        }
        
        // The session flag is set before the dialog is shown, so the dialog appears once per
        // session even if the user cancels it.
        if(!UserSession.getInstance().isFuelTypeSetting()){
        	UserSession.getInstance().setFuelTypeSetting(true);
        	showFuelTypeDialog();
        }
        
		return view;
    }

	private void showFuelTypeDialog() {
		
		// The same string array serves as the dialog's labels and as the values compared with the
		// saved fuel type.
		final String[] fuelTypes = getResources().getStringArray(R.array.poi_search_fueltype_val);
		
		selectedFuelIndex = AppSettings2.getInstance().indexOfValue(fuelTypes, AppSettings2.getInstance().getFuelType());

		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("Fuel type");
		// The item listener and the Ok listener both receive this fragment; Ok also gets the value
		// array, and Cancel has no listener, so cancelling saves nothing.
		alertDialog.setSingleChoiceItems(fuelTypes, selectedFuelIndex, new MapFuelTypeClickListener(this));
		alertDialog.setPositiveButton("Ok", new MapFuelTypeSaveListener(this, fuelTypes));
		alertDialog.setNegativeButton("Cancel", null);
		
		
		AlertDialog dialog = alertDialog.create();
		
		dialog.show();
		
		
	}
    
    @Override
    public void onActivityCreated(Bundle instance) {
    	super.onActivityCreated(instance);
    	
        // Clearing googleMap makes initMap in onResume fetch the map from the new child
        // SupportMapFragment created below.
        googleMap = null;
        // Child transactions place the map and the search panel into the containers of the
        // maptabview layout; commit is asynchronous, so the map may not exist until later.
        FragmentManager mgr = getChildFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        mgr.beginTransaction().replace(R.id.site_deal_map, mapFragment).commit();
        
        searchFragment = new SearchFragment();
        mgr.beginTransaction().replace(R.id.map_tab_view_search, searchFragment).commit();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        // Fresh receivers are created on each start and unregistered and nulled in onStop, so
        // onStart and onStop must stay paired.
        successReceiver = new SitesUpdateSuccessReceiver();
        failureReceiver = new SitesUpdateFailureReceiver();
        mapUpdateReceiver = new MapUpdateReceiver();
        
        LocalBroadcastManager bmgr = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        bmgr.registerReceiver(successReceiver, new IntentFilter("com.solbemex.fleetpro.common.sites_update_success"));
        bmgr.registerReceiver(failureReceiver, new IntentFilter("com.solbemex.fleetpro.common.sites_update_failure"));
        bmgr.registerReceiver(mapUpdateReceiver, new IntentFilter("com.solbemex.fleetpro.common.map_update"));
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        // Detaching the location source here pairs with requestLastLocation attaching it again on
        // resume.
        if (googleMap != null) {
            googleMap.setLocationSource(null);
            lastUpdateTime = -1;
        }
        if (locationManager != null) {
        	locationManager.removeUpdates(this);
        }
        super.onPause();
    }
 
    @Override
    public void onResume() {
        super.onResume();
        
        initMap();
        
        // Replot only when the provider is not busy and either it holds data from another request
        // (a requestId of A against a provider id of B) or the location provider changed after the
        // last plot.
        if ((sitesProvider == null || sitesProvider.getState() != SitesProvider.SitesProviderState.PROCESSING_REQUEST) &&
                ((requestId != null && !requestId.equals(sitesProvider.getRequestId())) ||
                (lastUpdateTime < ProviderRegistry.getLocationProvider().getLastChangeTime()))) {
            plotSites(null);
        }
        
        // Runs on every resume to refresh the user's fix and re-attach the location source.
        requestLastLocation();
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        // The camera is saved while the map is still available, before the receivers are removed.
        saveCameraPosition();
        LocalBroadcastManager bmgr = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        
        bmgr.unregisterReceiver(successReceiver);
        bmgr.unregisterReceiver(failureReceiver);
        bmgr.unregisterReceiver(mapUpdateReceiver);
        
        successReceiver = null;
        failureReceiver = null;
        mapUpdateReceiver = null;
        
        // Updates are removed here only while the map's location listener is still attached.
        if (locationManager != null && myLocationListener != null) {
        	locationManager.removeUpdates(this);
        	myLocationListener = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Gets the necessary reference to the map and sets up any additional
     * callbacks as needed.
     */
    private void initMap() {
        if (googleMap == null) {
            // If getMap returns null nothing is set up, and the next onResume tries again.
            googleMap = mapFragment.getMap();
            if (googleMap != null) {
                // The registry must be initialised and the search database opened before the sites
                // provider is read; setupMap needs sitesProvider, because requestLastLocation
                // passes the user's fix to it.
                ProviderRegistry.init(getActivity().getApplicationContext());
                searchDatabase = ProviderRegistry.getSearchDatabase();
                searchDatabase.openDatabase();
                sitesProvider = ProviderRegistry.getSiteProvider();
                setupMap();
            }
        }
    }

    /**
     * Sets our initial preferences on the map user interface.
     */
    private void setupMap() {

        // Errors while registering listeners are swallowed, so the UI settings below are still
        // applied.
        try {
            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnInfoWindowClickListener(this);
            googleMap.setInfoWindowAdapter(new SiteCalloutAdapter());
            googleMap.setOnCameraChangeListener(this);
            googleMap.setOnMapClickListener(this);
        } catch (Exception e) {

        }

        uiSettings = googleMap.getUiSettings();
        if (uiSettings != null) {
        
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(true);
            uiSettings.setMyLocationButtonEnabled(true);
            googleMap.setMyLocationEnabled(true);
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setTiltGesturesEnabled(true);
            uiSettings.setRotateGesturesEnabled(true);
        }
        
        //Center the map at the last known location
        requestLastLocation();
        
        CameraUpdate cameraUpdate;

        LatLng initialCoordinates = new LatLng(currentLatLng.latitude, currentLatLng.longitude);
        float zoom = DEFAULT_ZOOM;

        // The saved camera is used only if both coordinates are real; for example a saved (40.1,
        // -83.0) at zoom 14 opens there at zoom 14, while a default of 360 opens at currentLatLng
        // at zoom 12.5.
        if (savedLatitude != 360 && savedLongitude != 360 && savedLatitude != 0 && savedLongitude != 0) {
            initialCoordinates = new LatLng(savedLatitude, savedLongitude);
            if (initialCoordinates.latitude == DEFAULT_LATITUDE && initialCoordinates.longitude == DEFAULT_LONGITUDE) {
            }
            zoom = zoomLevel;
        }

        cameraUpdate = CameraUpdateFactory.newLatLngZoom(initialCoordinates, zoom);
        googleMap.moveCamera(cameraUpdate);
        
        /* Plot the sites after a delay so the map view has been loaded.
         */
        pendingRefresh = true;
        Message message = new Message();
        message.what = 1;
        message.obj = this;
        HANDLER.removeMessages(1);
        HANDLER.sendMessageDelayed(message, LOAD_DELAY_MS);
    }

    protected void plotSites(CFNSite userLocation) {
        // The time is recorded before any early return, so even a plot with no provider or no
        // sites counts as an update for onResume.
        lastUpdateTime = System.currentTimeMillis();
        sites.clear();
        
        try {
            // The provider is refreshed from the registry only if one was already set; when it is
            // null the method returns here.
            if (sitesProvider != null) {
                sitesProvider = ProviderRegistry.getSiteProvider();
            }
        } catch (Exception e) {  }
        
        if (sitesProvider == null) {
            return;
        }
        
        sites = sitesProvider.getSites();
        markerSites.clear();
    
        if (googleMap != null) {
        	googleMap.clear();
        	
        	// With an empty result the selection is cleared, a toast is shown and the method
        	// returns without recording requestId or clearing pendingRefresh.
        	if (sites.size() == 0) {
        		selectedSite = null;
        		Toast.makeText(MobileNowApp.getInstance(), 
        				getResources().getString(R.string.no_sites_error), 
        				Toast.LENGTH_LONG).show();
        		return;
        	}
        	
        	requestId = sitesProvider.getRequestId();
	        
	        // -360 lies outside every valid latitude and longitude, so no site matches when
	        // nothing was selected; the old selection is found again by its coordinates because
	        // every marker is new.
	        double selectedLat = -360;
	        double selectedLng = -360;
	        if (selectedSite != null) {
	            selectedLat = selectedSite.getLatitude();
	            selectedLng = selectedSite.getLongitude();
	        }
	        selectedSite = null;

	        googleMap.clear();
	        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

	        // The three base icons are decoded once per plot: red for favorites, orange for active
	        // sites and black for the rest.
	        Bitmap mapInfoMasterBlackIcon = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_black);
	        Bitmap mapInfoMasterRedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_red);
	        Bitmap mapInfoMasterOrangeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_orange);

	        Bitmap brandedMarkerBaseMap = null;
	        Bitmap redPinBitmap = null;;

	        Bitmap scaledBitmap;
	        
	        for (CFNSite site : sites) {
	            boundsBuilder.include(new LatLng(site.getLatitude(), site.getLongitude()));
	            
	            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.red_pin_marker);
	            
	            boolean isFavoriteSite = ProviderRegistry.getLocationProvider().isFavorite(site);
	            
	            Bitmap brandImage = null;
	            // Brand bitmaps are cached under "KEY_BRAND_IMAGE" plus the brand, so each brand
	            // is decoded once and reused across plots.
	            String brandImageCacheKey = "KEY_BRAND_IMAGE" + site.getBrand();
	            if(ImageCacheHolder.getCache().getBitmap( brandImageCacheKey )!=null){
	            	brandImage = ImageCacheHolder.getCache().getBitmap( brandImageCacheKey );
	            }else{
	            	brandImage = BitmapFactory.decodeResource(getResources(), BrandIconMapper.getBrandIcon(site.getBrand()));
		            ImageCacheHolder.getCache().putBitmap( brandImageCacheKey, brandImage );
	            }    
	            brandedMarkerBaseMap = isFavoriteSite ? mapInfoMasterRedIcon : site.isActive() ? mapInfoMasterOrangeIcon : mapInfoMasterBlackIcon;
	            // The brand image and the site's price label are drawn onto the chosen base icon.
	            redPinBitmap = BitmapUtils.overlayCaption(brandedMarkerBaseMap, brandImage, site.getPriceLabel(), false);
	           
	            scaledBitmap = Bitmap.createScaledBitmap(redPinBitmap, redPinBitmap.getWidth(), redPinBitmap.getHeight(), false);
	            
	            // If no bitmap was produced, the plain red_pin_marker descriptor set above is
	            // kept.
	            if (scaledBitmap != null) {
	                icon = BitmapDescriptorFactory.fromBitmap(scaledBitmap);
	            }
	            
	            Marker siteMarker = googleMap.addMarker(new MarkerOptions()
	                .position(new LatLng(site.getLatitude(), site.getLongitude()))
	                .title(site.getName())
	                .snippet(site.getAddress())
	                .draggable(false)
	                .visible(true)
	                .icon(icon));
	            
	            // Exact coordinate equality picks out the previously selected site, restores
	            // selectedSite and reopens its info window.
	            if (selectedLat == site.getLatitude() && selectedLng == site.getLongitude()) { 
	                selectedSite = site;
	                siteMarker.showInfoWindow();
	            }
	            
	            markerSites.put(siteMarker, site);
	        }
	        
	        // Only move the camera to show all results when no refresh is pending
            if (!pendingRefresh) {
                if (sites.size() > 0) {	
	                LatLngBounds bounds = boundsBuilder.build();
	                try {
	                    // With one site, or with bounds wider than 180 degrees of longitude (for
	                    // example from -170 to 170), the camera centres on the provider's origin
	                    // instead of fitting the bounds.
	                    if (sites.size() == 1 ||  Math.abs(bounds.northeast.longitude - bounds.southwest.longitude) > 180) {
	                        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(sitesProvider.getOriginLatitude(), sitesProvider.getOriginLongitude()));
	                        googleMap.animateCamera(update);
	                    }
	                    else {
	                        // newLatLngBounds throws if the map has not been laid out yet; that
	                        // exception is caught and printed below.
	                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 0);
	                        googleMap.animateCamera(update);
	                    }
	                } catch (Exception e) {
						e.printStackTrace();
					}
	            }
            }
            pendingRefresh = false;
        }
    }
    
    /**
     * Receives map update broadcasts.
     */
    class MapUpdateReceiver extends BroadcastReceiver {
        
        // reference to the enclosing fragment for the posted runnables
        final MapTabFragment mapTabFragment = MapTabFragment.this;

        private MapUpdateReceiver() {}
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // The work is posted to uiHandler, so it runs in a later pass of the main looper
            // instead of inside the broadcast callback.
            uiHandler.post(new MapDelayedUpdateRunnable(this));
        }
    }
    
    /**
     * Receives the broadcast sent when the site data has been updated successfully.
     */
    class SitesUpdateSuccessReceiver extends BroadcastReceiver {
        
        // reference to the enclosing fragment for the posted runnables
        final MapTabFragment mapTabFragment = MapTabFragment.this;

        private SitesUpdateSuccessReceiver() {}
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // A successful site update is handled by a MapClearSiteRunnable that receives this
            // receiver.
            uiHandler.post(new MapClearSiteRunnable(this));
        }
    }
    
    /**
     * Receives the broadcast sent when the site data update has failed.
     */
    class SitesUpdateFailureReceiver extends BroadcastReceiver {
        
        // reference to the enclosing fragment for the posted runnables
        final MapTabFragment mapTabFragment = MapTabFragment.this;

        private SitesUpdateFailureReceiver() {}
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // A failed site update is handled by a MapRefreshRunnable that receives this receiver.
            uiHandler.post(new MapRefreshRunnable(this));
        }
    }

    /**
     * Forwards a location change to the map's location listener and stops further updates.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (myLocationListener != null) {
            myLocationListener.onLocationChanged(location);
        }
        // Removing the updates after forwarding means each request delivers at most one fix
        // through this method.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls activate once requestLastLocation sets this fragment as its location
        // source; replaying lastLocation shows the user's position without waiting for a new fix.
        this.myLocationListener = listener;
        if (lastLocation != null) {
            this.myLocationListener.onLocationChanged(lastLocation);
        }
    }

    @Override
    public void deactivate() {
        myLocationListener = null;
    }
    
    @Override
    public void onCameraChange(CameraPosition position) {
        // Every camera move, including those made by plotSites's animateCamera, reschedules the
        // refresh, so only the last move within 1000 ms is acted on.
        pendingRefresh = true;
        Message message = new Message();
        message.what = 1;
        message.obj = this;
        HANDLER.removeMessages(1);
        HANDLER.sendMessageDelayed(message, REFRESH_DELAY_MS);
    }

    public void stopLocationListener() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    private void requestLastLocation() {
        try {
            // Criteria are built once: fine accuracy and no paid providers.
            if (criteria == null) {
                criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setCostAllowed(false);
            }
            if (locationManager == null) {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            }
            
            if (locationManager != null) {
                Location location = null;
                // The first provider in getAllProviders order that has any last known fix wins,
                // even if another provider has a newer one.
                for (String provider :  locationManager.getAllProviders()) {
                    location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        break;
                    }
                }
                lastLocation = location;
                // If no provider has a fix, currentLatLng keeps its value and a fresh update is
                // still requested below.
                if (location != null) {
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Needs sitesProvider to be set; an exception from a null provider or a null
                    // map lands in the catch below.
                    sitesProvider.setUserLocation(currentLatLng);
                }

                googleMap.setLocationSource(this);
                googleMap.setMyLocationEnabled(true);
                
                // Only enabled providers are considered; if none matches, no fresh update is
                // requested.
                String bestProvider = locationManager.getBestProvider(criteria, true);
                if (bestProvider != null) {
                    // Only GPS gets the 15 second timeout that stops the listener.
                    if (bestProvider.compareTo(LocationManager.GPS_PROVIDER) == 0) {
                        gpsTimeoutHandler = new Handler();
                        gpsTimeoutHandler.postDelayed(new StopLocationRunnable(), 15000);
                    }
                    // A null looper delivers the single update on the calling thread's looper.
                    locationManager.requestSingleUpdate(bestProvider, this, null);
                }
            }
        }
        catch(Exception e) {
            // Any failure in the location steps resets the position and zoom to the defaults and
            // asks the user to search instead.
            currentLatLng = DEFAULT_LOCATION;
            currentZoom = DEFAULT_ZOOM;

            Toast.makeText(getActivity().getApplicationContext(),
                    "Error occurred trying to Locate the device. Please search of the inital location.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the detail screen for the site whose info window was clicked.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The site behind the clicked marker becomes the selection and is passed to the detail
        // screen as an extra.
        selectedSite = markerSites.get(marker);
         Intent detailIntent = new Intent(getActivity().getApplicationContext(), PoiDetailActivity.class);
         detailIntent.putExtra("FUELMAN_KEY_POI_DETAIL", selectedSite);
         startActivity(detailIntent);
    }    

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedSite = markerSites.get(marker);
        // Returning false lets the map run its default behaviour, which centres on the marker and
        // opens its info window; the callout adapter then binds the selectedSite set here.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map clears the selection and hides the soft keyboard.
        selectedSite = null;
        AppUtils.hideKeyboard(getActivity());
    }

    void saveCameraPosition() {
        try {
            if (googleMap != null) {
                CameraPosition cameraPos = googleMap.getCameraPosition();
                // The in-memory fields are updated first, so setupMap can use them even if writing
                // the preferences fails.
                zoomLevel = cameraPos.zoom;
                tilt = cameraPos.tilt;
                bearing = cameraPos.bearing;
                savedLatitude = cameraPos.target.latitude;
                savedLongitude = cameraPos.target.longitude;
                
                if (getActivity().getApplicationContext() != null) {
                    preferences = getActivity().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putFloat("ZoomLevel", zoomLevel);
                    editor.putFloat("Tilt", tilt);
                    editor.putFloat("Bearing", bearing);
                    // Coordinates are stored as floats, so only about seven significant digits
                    // survive the round trip.
                    editor.putFloat("Latitude", (float) savedLatitude);
                    editor.putFloat("Longitude", (float) savedLongitude);
                    editor.commit();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void restoreCameraPosition() {
        if (getActivity().getApplicationContext() != null) {
            preferences = getActivity().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Missing keys fall back to zoom 12.5, tilt and bearing 0, and coordinates of 360,
            // which setupMap reads as unsaved.
            zoomLevel = preferences.getFloat("ZoomLevel", DEFAULT_ZOOM);
            tilt = preferences.getFloat("Tilt", 0);
            bearing = preferences.getFloat("Bearing", 0);
            savedLatitude = preferences.getFloat("Latitude", 360);
            savedLongitude = preferences.getFloat("Longitude", 360);
        }
    }

    /**
     * Both callout views are inflated once and reused for every marker; because getInfoWindow
     * always returns a view, the map uses it and never asks getInfoContents.
     */
    class SiteCalloutAdapter implements GoogleMap.InfoWindowAdapter {

        private final View calloutView;
        private final View contentsView;

        SiteCalloutAdapter ()
        {
            calloutView = getLayoutInflater(null).inflate(R.layout.site_callout, null);
            contentsView = getLayoutInflater(null).inflate(R.layout.site_callout_contents, null);
        }

        @Override
        public View getInfoWindow(Marker m) {
            bindView(m, calloutView);
            return calloutView;
        }

        @Override
        public View getInfoContents(Marker m) {
            bindView(m, contentsView);
            return contentsView;
        }

        private void bindView(Marker m, View callout) {
            // Binds from selectedSite rather than the marker m, so a selection must exist when the
            // info window opens; sites with no brand get the default fuelman badge.
            int iconId = selectedSite.hasBrand() ? BrandIconMapper.getBrandIcon(selectedSite.getBrand()) : R.drawable.fuelman;
            ImageView mapCallOutBadge = (ImageView)callout.findViewById(R.id.mapCallOutBadge);
            mapCallOutBadge.setImageResource(iconId);

            TextView mapCallOutSiteName = (TextView)callout.findViewById(R.id.mapCallOutSiteName);
            TextView mapCallOutAddress = (TextView)callout.findViewById(R.id.mapCallOutAddress);
            TextView mapCallOutCityStateZip = (TextView)callout.findViewById(R.id.mapCallOutCityStateZip);

            if (mapCallOutSiteName != null)
            {
                String siteName = selectedSite.getBrand();
                String locationName = selectedSite.getName();
                String displayName = null;
                // Brandless sites show their location name; branded sites show the brand.
                if(!selectedSite.hasBrand())
                {
                    displayName = locationName;
                }else{
                    displayName = siteName;
                }
                mapCallOutSiteName.setText(displayName);
            }

            if (mapCallOutAddress != null)
            {
                mapCallOutAddress.setText(selectedSite.getAddress());
            }

            if (mapCallOutCityStateZip != null)
            {
                // Formats city, state and zip, for example "Tulsa", "OK", "74101" gives "Tulsa, OK
                // 74101".
                mapCallOutCityStateZip.setText(String.format("%s, %s %s", selectedSite.getCity(), selectedSite.getState(), selectedSite.getZip()));
            }

            //Callout Arrow
            boolean isFavorite = ProviderRegistry.getLocationProvider().isFavorite(selectedSite);
            Bitmap mapInfoBlackArrow = BitmapFactory.decodeResource(getResources(), R.drawable.black_map_arrow);
            // The arrow colour follows the marker colour: red for favorites, orange for active
            // sites, black otherwise.
            Bitmap mapInfoRedArrow = isFavorite ? BitmapFactory.decodeResource(getResources(), R.drawable.red_map_arrow) : selectedSite.isActive() ? BitmapFactory.decodeResource(getResources(), R.drawable.orange_map_arrow) : mapInfoBlackArrow;

            ImageView colorFlag = (ImageView)callout.findViewById(R.id.color_flag);
            colorFlag.setImageBitmap(mapInfoRedArrow);
        }
    }
}
