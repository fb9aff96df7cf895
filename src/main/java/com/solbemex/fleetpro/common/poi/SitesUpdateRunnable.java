/*
 * Reloads the sites list fragment from its provider on the fragment's handler. SitesUpdateReceiver
 * posts one of these for each sites-update broadcast. The runnable reaches the fragment through
 * the receiver's back-reference.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.Context;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;

class SitesUpdateRunnable implements Runnable {
    final SitesListFragment.SitesUpdateReceiver receiver;

    SitesUpdateRunnable(SitesListFragment.SitesUpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Log.i("++++", "*******");

        Context context = MobileNowApp.getInstance();
        SitesListFragment fragment = this.receiver.sitesListFragment;
        fragment.loadSites(context);
    }
}
