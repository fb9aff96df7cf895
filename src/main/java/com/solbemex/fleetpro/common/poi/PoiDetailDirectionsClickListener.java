/*
 * Passes the phone number of the activity's site to callSite when the view is clicked, so the site
 * must already be set.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

/**
 * Calls the site's phone number.
 */
class PoiDetailDirectionsClickListener implements View.OnClickListener {
    final PoiDetailActivity activity;

    PoiDetailDirectionsClickListener(PoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.callSite(this.activity.site.getPhone());
    }
}
