/*
 * Switches SitedealMainFragment to tab 0, the map tab, and then logs VIEW_POI_MAP to analytics.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class SitedealMainMapClickListener implements View.OnClickListener {
    final SitedealMainFragment fragment;

    SitedealMainMapClickListener(SitedealMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.setCurrentTab(0);
        AnalyticsTracker.logEvent("VIEW_POI_MAP");
    }
}
