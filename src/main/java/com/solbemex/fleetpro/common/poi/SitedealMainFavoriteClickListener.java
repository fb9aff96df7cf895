/*
 * Switches SitedealMainFragment to tab 2 and logs VIEW_POI_FAVORITE. With the map and list
 * listeners, the tabs run 0 map, 1 list, 2 favorites.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class SitedealMainFavoriteClickListener implements View.OnClickListener {
    final SitedealMainFragment fragment;

    SitedealMainFavoriteClickListener(SitedealMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.setCurrentTab(2);
        AnalyticsTracker.logEvent("VIEW_POI_FAVORITE");
    }
}
