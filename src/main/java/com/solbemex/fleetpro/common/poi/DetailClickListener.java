/*
 * Row click handler that opens PoiDetailActivity for the clicked site, passing the site as an
 * intent extra and starting it from the adapter's activity.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.Intent;
import android.view.View;

import com.solbemex.fleetpro.common.poi.model.CFNSite;

class DetailClickListener implements View.OnClickListener {
    final SiteListAdapter outer;
    final CFNSite site;
    DetailClickListener(SiteListAdapter adapter, CFNSite site) {
        this.outer = adapter;
        this.site = site;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.activity,
                PoiDetailActivity.class);
        // The detail screen must read the site back under this same key.
        intent.putExtra("FUELMAN_KEY_POI_DETAIL",
                site);
        outer.activity.startActivity(intent);
    }
}
