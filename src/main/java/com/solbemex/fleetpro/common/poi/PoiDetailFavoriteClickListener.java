/*
 * Toggles the detail activity's site in the location provider's favorites and swaps the star icon
 * to match the new state.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;

class PoiDetailFavoriteClickListener implements View.OnClickListener {
    final PoiDetailActivity activity;

    PoiDetailFavoriteClickListener(PoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Logged on every click, before the toggle, whichever way the toggle goes.
        AnalyticsTracker.logEventWithParam("ACTION_POI_DETAIL", "TYPE", "FAVORITE");

        // Membership is read from the provider on each click. A favorite is removed and shows
        // star_off; any other site is added and shows star_on.
        if (ProviderRegistry.getLocationProvider().isFavorite(this.activity.site)) {
            ProviderRegistry.getLocationProvider().removeFavorite(this.activity.site);
            this.activity.favButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.star_off));
        } else {
            ProviderRegistry.getLocationProvider().addFavorite(this.activity.site);
            this.activity.favButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.star_on));
        }
    }
}
