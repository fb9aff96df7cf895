/*
 * Makes the detail activity's progress indicator visible, and does nothing while that field is
 * null.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

class PoiDetailShowProgressRunnable implements Runnable {
    final PoiDetailActivity activity;

    PoiDetailShowProgressRunnable(PoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.progressIndicator != null) {
            this.activity.progressIndicator.setVisibility(View.VISIBLE);
        }
    }
}
