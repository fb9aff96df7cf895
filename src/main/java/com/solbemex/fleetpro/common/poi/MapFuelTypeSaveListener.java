/*
 * Applies the confirmed fuel type: it replots the map sites, stores the chosen name in settings
 * and logs that name to analytics.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.settings.AppSettings2;

class MapFuelTypeSaveListener implements DialogInterface.OnClickListener {
    final MapTabFragment mapFragment;
    final String[] fuelTypes;

    MapFuelTypeSaveListener(MapTabFragment mapFragment, String[] fuelTypes) {
        this.mapFragment = mapFragment;
        this.fuelTypes = fuelTypes;
    }

    @Override
    public void onClick(DialogInterface arg0, int fuelTypeIndex) {

        mapFragment.plotSites((CFNSite) null);
        AppSettings2 settings = AppSettings2.getInstance();
        // The name comes from selectedFuelIndex, as set by MapFuelTypeClickListener, which must be
        // a valid index into fuelTypes. For example, with {"Diesel","Regular"} and index 1, the
        // setting becomes "Regular" and analytics gets "REGULAR".
        settings.setFuelType(fuelTypes[mapFragment.selectedFuelIndex]);
        AnalyticsTracker.logEventWithParam("ACTION_SETTING_FUEL_TYPE", "FUEL_TYPE", fuelTypes[mapFragment.selectedFuelIndex].toUpperCase());
    }
}
