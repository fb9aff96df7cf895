/*
 * Installs the deals adapter and the item-click listener on the detail activity's list view, using
 * the activity's current listItems. PoiDetailDealsCallback posts it to the activity handler once
 * the deals are parsed.
 */
package com.solbemex.fleetpro.common.poi;

import com.solbemex.fleetpro.common.R;

class DealsListUpdateRunnable implements Runnable {
    final PoiDetailDealsCallback callback;

    DealsListUpdateRunnable(PoiDetailDealsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.listView.setAdapter(new DealsAdapter(this.callback.activity, R.layout.dealsitem, this.callback.activity.listItems));
        this.callback.activity.listView.setOnItemClickListener(new DealItemClickListener(this));
    }
}
