/*
 * Dialog confirm handler for SiteDealMainActivity that sends the user to the device's location
 * settings through AppUtils.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.util.AppUtils;

class SiteDealMainOkListener implements DialogInterface.OnClickListener {
    final SiteDealMainActivity activity;

    SiteDealMainOkListener(SiteDealMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openLocationSettings(this.activity);
    }
}
