/*
 * Dialog button handler for SitedealMainFragment that does no work, so the click only dismisses
 * the dialog through the button's standard behaviour.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.DialogInterface;

class SitedealMainCancelListener implements DialogInterface.OnClickListener {
    final SitedealMainFragment fragment;

    SitedealMainCancelListener(SitedealMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
