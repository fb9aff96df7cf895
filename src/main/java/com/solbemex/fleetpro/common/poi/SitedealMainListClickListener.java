/*
 * Switches SitedealMainFragment to tab 1, the list tab, and then logs VIEW_POI_LIST to analytics.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class SitedealMainListClickListener implements View.OnClickListener {
    final SitedealMainFragment fragment;

    SitedealMainListClickListener(SitedealMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.setCurrentTab(1);
        AnalyticsTracker.logEvent("VIEW_POI_LIST");
    }
}
