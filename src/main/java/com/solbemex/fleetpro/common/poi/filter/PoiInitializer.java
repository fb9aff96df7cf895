/*
 * Eager singleton whose init prepares the POI provider registry and then opens the registry's
 * search database.
 */
package com.solbemex.fleetpro.common.poi.filter;

import android.content.Context;

import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;

/**
 * Sets up the POI providers and opens the search database before the site screens use them.
 */
public class PoiInitializer {

    private static final PoiInitializer instance = new PoiInitializer();

    public static PoiInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The registry is set up first, because the next line gets the search database from it.
        ProviderRegistry.init(context);
        ProviderRegistry.getSearchDatabase().openDatabase();
    }

}
