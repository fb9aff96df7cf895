/*
 * Runs one asynchronous site search at a time and keeps the filtered result. startSearch moves
 * READY to PROCESSING_REQUEST and starts a SiteFetcher; when a response arrives, its SitesListener
 * parses the JSON on a new thread in SitesParseTask. Outcomes come back as runnables posted to the
 * Handler, so applySites and handleFailure run on the thread that built the provider. applySites
 * filters by stored preferences, replaces the cache, renews requestId, promotes pendingQuery and
 * broadcasts success, while handleFailure broadcasts failure. Each returns the state to READY, as
 * does a response that arrives after cancel.
 */
package com.solbemex.fleetpro.common.poi.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.solbemex.fleetpro.common.poi.fetch.FetchError;
import com.solbemex.fleetpro.common.poi.fetch.FetchFailure;
import com.solbemex.fleetpro.common.poi.fetch.FetchResponse;
import com.solbemex.fleetpro.common.poi.fetch.SiteFetchListener;
import com.solbemex.fleetpro.common.poi.fetch.SiteFetcher;
import com.solbemex.fleetpro.common.poi.filter.StationPreferences;
import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
  * State machine for asynchronous querying of sites. Tracks current
  * state and interacts with the fetcher which performs the query
  *
 */
public class SitesProvider extends ContextHolder {

	Context context;
	
    /**
     * READY accepts startSearch; PROCESSING_REQUEST makes it return false until applySites,
     * handleFailure or a cancelled response sets READY again.
     */
    public enum SitesProviderState {
        READY,
        PROCESSING_REQUEST
    }

    class SitesListener implements SiteFetchListener{

        // reference to the enclosing provider for the posted runnables
        final SitesProvider provider = SitesProvider.this;

        private SitesListener() {
        }

        @Override
        public void onResponse(FetchResponse response) {
            // After cancel(), the response is dropped without parsing and state goes straight to
            // READY with no broadcast, so receivers hear neither success nor failure.
            if(!isCancelled())
            {
                SitesParseTask matchTask = new SitesParseTask(response.getJson());
                // Parsing runs on its own thread, and its outcome is handed back through the
                // handler rather than applied here.
                Thread matchThread = new Thread(matchTask);
                matchThread.start();
            }else{
                setState(SitesProviderState.READY);
            }
        }

        @Override
        public void onError(FetchError error) {
            // The cancelled flag is not consulted here, so a cancelled search whose fetch fails
            // still ends in a failure broadcast.
            handler.post(new ListenerFailureRunnable(SitesListener.this));
        }
    }

    /**
     * Parses a response on a worker thread and never changes provider fields itself; both outcomes
     * are posted to the handler.
     */
    class SitesParseTask implements Runnable{

        // reference to the enclosing provider for the posted runnables
        final SitesProvider provider = SitesProvider.this;

        private JSONObject json;

        public SitesParseTask(JSONObject json){
            this.json = json;
        }

        @Override
        public void run() {
            SiteResponse response = new SiteResponse();
            boolean parseSuccess = response.parseSites(json);
            // On a false result the parsed list is ignored and only the failure code reaches the
            // provider.
            if(parseSuccess){
                ArrayList<CFNSite> sites = response.getSites();
                handler.post(new SitesReadyRunnable(SitesParseTask.this, sites));
            }else{
                handler.post(new ParseFailureRunnable(SitesParseTask.this));
            }
        }
    }

    /**
     * Read and written through synchronized accessors because the listener may set it from
     * whatever thread delivers the fetch response.
     */
    private SitesProviderState state;
    private SiteCache siteStore;
    private SiteFetcher fetcher;
    private boolean cancelled;
    /**
     * Coordinates whose filtered sites are in siteStore; invalid until the first successful
     * search.
     */
    private Coordinates appliedQuery;
    /**
     * Coordinates of the search in flight; set invalid after a success but left as is after a
     * failure or cancel.
     */
    private Coordinates pendingQuery;
    /**
     * Renewed each time a result is applied, so a caller can compare ids to tell whether the
     * cached sites changed.
     */
    private UUID requestId;
    /**
     * Origin fields are written when a search starts, so they may describe a search whose result
     * was never applied.
     */
    double originLatitude = 0.0;
    double originLongitude = 0.0;
    double userLatitude = 0.0;
    double userLongitude = 0.0;

    private Handler handler;
    /**
     * Creates a provider in the READY state.
     * @param context the context environment for use with the provider
     */
    public SitesProvider(Context context){
        super(context);
        this.context=context;
        siteStore = new SiteCache();
        appliedQuery = Coordinates.createInvalid();
        pendingQuery = Coordinates.createInvalid();
        // The no-argument Handler binds to the constructing thread's Looper, so the provider must
        // be built on a Looper thread such as the main thread; posted results run there.
        handler = new Handler();
        setState(SitesProviderState.READY);
        requestId = UUID.randomUUID();
    }

    public synchronized SitesProviderState getState() {
        return state;
    }

    private synchronized void setState(SitesProviderState state) {
        this.state = state;
    }

    private synchronized boolean isCancelled(){
        return cancelled;
    }
    private synchronized void setCancelled(boolean value){
        cancelled = value;
    }

    public Coordinates getAppliedQuery() {
        return appliedQuery;
    }

    public UUID getRequestId(){
        return requestId;
    }

    public ArrayList<CFNSite> getSites() {
        return siteStore.getSites();
    }

    public void setUserLocation(LatLng latLng){
        userLatitude = latLng.latitude;
        userLongitude = latLng.longitude;
    }

    /**
     * Queries the remote API, filters the local cache
     * @param coordinates queried location
     * @return false if the SitesProvider is busy
     */
    public boolean startSearch(Coordinates coordinates, int queryType, int listOptions, int dieselOptions, int serviceOptions, int distanceUnit, int numAnswers, int startingFrom){
        boolean success = false;
        // A busy provider returns false and leaves every field untouched.
        if(getState() != SitesProviderState.READY){
            return success;
        }
        setState(SitesProviderState.PROCESSING_REQUEST);
        setCancelled(false);
        // pendingQuery only becomes appliedQuery in applySites, after the result is filtered and
        // cached.
        pendingQuery = new Coordinates(coordinates);
        originLatitude = coordinates.getLatitude();
        originLongitude = coordinates.getLongitude();
        // the radius is fixed
        LocationQueryRequest request = new LocationQueryRequest(coordinates.getLatitude(), coordinates.getLongitude(),
                                                                99, queryType, listOptions, dieselOptions,
                                                                serviceOptions, distanceUnit, numAnswers, startingFrom
                                                               );
        // A new listener is made for each search, and the fetcher field is replaced on each start.
        fetcher = new SiteFetcher(request.getRequest(), new SitesListener());
        fetcher.start();
        success = true;
        return success;
    }

    /**
     * Cancels the latest start search
     */
    public void cancel() {
        // The flag stays set until the next search starts, so only the current result is dropped.
        setCancelled(true);
    }


    /**
     * Filters the sites based on static user preferences. If no preference is set, and entry for location is added
     * to the fetched list.
     * @param sites input list of sites
     */
    void applySites(ArrayList<CFNSite> sites){
    	// Preferences are read again for each result, so changes made between searches apply to
    	// the next one.
    	StationPreferences preferences = new StationPreferences(context);
    	 
        ArrayList<CFNSite> validatedSites = new ArrayList<>();

        for(int i=0; i<sites.size(); i++){
            CFNSite site = sites.get(i);
            boolean validSite = true;
            
            //Checking for diesel options
            if (preferences.getDieselFlags() != 0) {
            	// A zero flag value means no requirement; otherwise every requested bit must be
            	// present, e.g. flags 0b0101 with pump count 0b0111 gives 0b0101 and passes, while
            	// 0b0011 gives 0b0001 and fails.
            	if ((site.getPumpCount() & preferences.getDieselFlags()) !=  preferences.getDieselFlags()) {
            		validSite=false;
            	}
            }
            
            //Checking for truck options
            if (preferences.getTruckFlags() != 0) {
            	// Same all-bits rule as the diesel check, applied to the lane value.
            	if ((site.getLanes() & preferences.getTruckFlags()) !=  preferences.getTruckFlags()) {
            		validSite=false;
            	}
            }
            
            //Checking for service options
            if (preferences.getServiceFlags() != 0) {
            	// Same all-bits rule, applied to the bay count.
            	if ((site.getBayCount() & preferences.getServiceFlags()) !=  preferences.getServiceFlags()) {
            		validSite=false;
            	}
            }
            
            //Checking for brand option
        	if(!site.hasBrand()){
        		// A site with no brand passes only when the Independent_Locations preference is
        		// set.
        		if (!preferences.hasBrand("Independent_Locations")){
        			validSite=false;
        		}
        	}else{ 
        		// A known brand must itself be selected; a brand the preferences do not know
        		// passes only when all other brands are allowed.
        		if (preferences.isKnownBrand(site.getBrand())){
        			if(!preferences.hasBrand(site.getBrand())){
        				validSite=false;
        			}
        		}else if(!preferences.hasAllOtherBrands()){
        			validSite=false;
        		}
        		
        	}

            // Checks do not short-circuit; any single failed check drops the site.
            if(validSite){
                validatedSites.add(site);
            }
        }
        // The cache is replaced, not merged, so an empty filtered list leaves getSites empty.
        siteStore.clearSites();
        siteStore.addSites(validatedSites);
        requestId = UUID.randomUUID();
        appliedQuery = new Coordinates(pendingQuery);
        pendingQuery = Coordinates.createInvalid();
        // The success broadcast goes out before state returns to READY, both on the handler
        // thread.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.solbemex.fleetpro.common.sites_update_success"));
        setState(SitesProviderState.READY);
    }

    /**
     * Only broadcasts and frees the provider; cache, appliedQuery and requestId keep the previous
     * result, so getSites still returns the last applied sites.
     */
    void handleFailure(FetchFailure response){
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.solbemex.fleetpro.common.sites_update_failure"));
        setState(SitesProviderState.READY);
    }

    public int getSiteCount() {
        return siteStore.getSites().size();
    }

    public double getOriginLatitude() {
        return originLatitude;
    }

    public double getOriginLongitude() {
        return originLongitude;
    }
}
