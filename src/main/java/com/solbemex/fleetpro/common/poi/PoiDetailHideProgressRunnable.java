/*
 * Hides the detail activity's progress indicator, and does nothing while that field is null.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

class PoiDetailHideProgressRunnable implements Runnable {
    final PoiDetailActivity activity;

    PoiDetailHideProgressRunnable(PoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.progressIndicator != null) {
            this.activity.progressIndicator.setVisibility(View.GONE);
        }
    }
}
