/*
 * Click handler that asks the POI detail activity to open directions.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

class PoiDetailClickListener implements View.OnClickListener {
    final PoiDetailActivity activity;

    PoiDetailClickListener(PoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.openDirections();
    }
}
