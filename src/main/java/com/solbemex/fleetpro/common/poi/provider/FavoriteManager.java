/*
 * Keeps the user's favorite sites in a SiteCache and mirrors the full list as JSON in private
 * shared preferences under "favorites". The constructor loads the stored list. Adding or removing
 * a site rebuilds the cache from a copied list, rewrites the whole JSON string, commits it and
 * sends a local broadcast so that listeners can refresh.
 */
package com.solbemex.fleetpro.common.poi.provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.model.json.SiteJsonFacade;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FavoriteManager extends ContextHolder {
	private static final String PREFERENCES_NAME = "com.solbemex.fleetpro.common.preference";

	public static enum State {
		READY,
		PROCESSING_REQUEST
	}

	Context context;
	private State state;
	/**
	 * Stays -1 until this instance first adds or removes a site, then holds wall-clock
	 * milliseconds.
	 */
	private long lastChangeTime = -1;
	private UUID instanceId;
	private SiteCache cache = new SiteCache();

	public FavoriteManager(Context context) {
		super(context);
		this.context = context;

		setState(State.READY);
		instanceId = UUID.randomUUID();
		// Loads the stored list before any getter can run, so the cache starts out matching
		// preferences.
		loadFavorites();
	}

	public synchronized State getState() {
		return state;
	}

	private synchronized void setState(State value) {
		state = value;
	}

	public UUID getInstanceId() {
		return instanceId;
	}

	public ArrayList<CFNSite> getFavorites() {
		return cache.getSites();
	}

	public void addFavorite(CFNSite site) {
		if (!isFavorite(site)) {
			lastChangeTime = System.currentTimeMillis();

			ArrayList<CFNSite> cfnSites = new ArrayList<>();
			// getFavorites builds a new list of copied sites, so adding to it leaves the cache
			// unchanged until addSites runs.
			cfnSites = getFavorites();
			// Clearing before re-adding keeps the cache in list order, with the new site last.
			cache.clearSites();
			cfnSites.add(site);
			cache.addSites(cfnSites);
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
			JSONObject json = SiteJsonFacade.toJsonList(cfnSites);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("favorites", json.toString());
			// commit writes synchronously, so the stored JSON is current once this returns.
			editor.commit();

			// Sent through LocalBroadcastManager, so only receivers inside this app process get
			// it.
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.solbemex.fleetpro.common.favorites_update_success"));
		}
	}

	public void removeFavorite(CFNSite site) {
		if (isFavorite(site)) {
			lastChangeTime = System.currentTimeMillis();

			ArrayList<CFNSite> cfnSites = new ArrayList<>();
			cfnSites = getFavorites();
			cfnSites.remove(site);
			cache.clearSites();
			cache.addSites(cfnSites);
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
			JSONObject json = SiteJsonFacade.toJsonList(cfnSites);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("favorites", json.toString());
			editor.commit();

			LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.solbemex.fleetpro.common.favorites_update_success"));
		}
	}

	private void loadFavorites() {

		ArrayList<CFNSite> cfnSites = new ArrayList<>();

		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
		// An empty default means nothing has been stored yet, so parsing is skipped and the cache
		// stays empty.
		String json = settings.getString("favorites", "");

		try {
			if (json != null && json.length() > 0) {
				JSONTokener tokener = new JSONTokener(json);
				Object value = tokener.nextValue();

				// Any top-level JSON value other than an object is ignored.
				if (value instanceof JSONObject) {
					JSONObject jObject = (JSONObject) value;
					SiteResponse response = new SiteResponse();
					// When parsing fails, the cache keeps whatever it held before.
					if (response.parseSites(jObject)) {
						ArrayList<CFNSite> cfnSitesToAdd = response.getSites();
						cache.clearSites();
						cache.addSites(cfnSitesToAdd);
					}
				}
			}
		} catch (Exception ex) {
			Log.e("Add Favorite", ex.toString());
		}

	}

	public boolean isFavorite(CFNSite site) {
		boolean isFav = false;
		ArrayList<CFNSite> sites = getFavorites();
		for (CFNSite s : sites) {
			// Matches on id only, so a different instance with the same id counts as a favorite.
			if (site.getId() == s.getId()) {
				isFav = true;
				break;
			}
		}
		return isFav;

	}

	public int getFavoriteCount() {
		return cache.getSites().size();
	}

	public long getLastChangeTime() {
		return lastChangeTime;
	}
}
