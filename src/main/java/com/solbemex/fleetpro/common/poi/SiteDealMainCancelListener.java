/*
 * Dialog button handler for SiteDealMainActivity that does no work, so the button's standard
 * dismissal is its only effect.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.DialogInterface;

class SiteDealMainCancelListener implements DialogInterface.OnClickListener {
    final SiteDealMainActivity activity;

    SiteDealMainCancelListener(SiteDealMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
