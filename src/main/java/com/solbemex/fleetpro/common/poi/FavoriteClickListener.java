/*
 * Toggles a site's favorite status when the star is tapped: it asks the location provider from
 * ProviderRegistry whether the site is a favorite, removes or adds it accordingly, and swaps the
 * star drawable to match. The adapter sets the first star image from the same provider check, so
 * icon and stored state stay in step.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;
import android.widget.ImageView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;

class FavoriteClickListener implements View.OnClickListener {
    final SiteListAdapter outer;
    final CFNSite site;
    final CFNSite siteCopy;
    FavoriteClickListener(SiteListAdapter adapter, CFNSite site){
        this.outer = adapter;
        this.site = site;
        this.siteCopy = site;
    }
    @Override
    public void onClick(View v) {
        // v is the clicked view itself; the adapter attaches this listener to the favButton view,
        // so the lookup matches that same view.
        ImageView iv = (ImageView) v.findViewById(R.id.favButton);

        // State is re-read on every tap instead of cached, so repeated taps alternate add and
        // remove.
        if (ProviderRegistry.getLocationProvider().isFavorite(siteCopy)) {
            // Site was a favorite. Remove favorite status and change icon
            // image.
            ProviderRegistry.getLocationProvider().removeFavorite(siteCopy);
            iv.setImageDrawable(outer.activity.getResources().getDrawable(
                    R.drawable.star_off));
        } else {
            ProviderRegistry.getLocationProvider().addFavorite(siteCopy);
            iv.setImageDrawable(outer.activity.getResources().getDrawable(
                    R.drawable.star_on));
        }
    }
}
