/*
 * Maps each tab button's view id to the fragment tag that SiteDealMainActivity.showTab switches
 * to.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

import com.solbemex.fleetpro.common.R;

/**
 * Tab buttons of the site deals screen: map, list and favourites each show their tab.
 */
class TabClickListener implements View.OnClickListener {
    final SiteDealMainActivity activity;

    TabClickListener(SiteDealMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click from a view with any other id does nothing.
        int id = view.getId();
        if (id == R.id.map) {
            this.activity.showTab("MAP_FRAGMENT_TAG");
        } else if (id == R.id.list) {
            this.activity.showTab("LIST_FRAGMENT_TAG");
        } else if (id == R.id.favorite) {
            this.activity.showTab("FAV_FRAGMENT_TAG");
        }
    }
}
