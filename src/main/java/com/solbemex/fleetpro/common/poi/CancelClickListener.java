/*
 * Negative-button handler for the adapter's call confirmation dialog; clicking it cancels and
 * closes the dialog without dialing.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SiteListAdapter outer;
    CancelClickListener(SiteListAdapter adapter){
        outer = adapter;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
         dialog.cancel();
    }
}
