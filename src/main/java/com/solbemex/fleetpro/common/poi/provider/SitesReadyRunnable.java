/*
 * Carries parsed sites from the parse thread to the provider's handler, where run hands them to
 * applySites for filtering, caching and the success broadcast.
 */
package com.solbemex.fleetpro.common.poi.provider;

import java.util.ArrayList;

class SitesReadyRunnable implements Runnable{

    final SitesProvider.SitesParseTask parent;
    final ArrayList sites;
    SitesReadyRunnable(SitesProvider.SitesParseTask parent, ArrayList sites){
        this.parent = parent;
        this.sites = sites;
    }
    @Override
    public void run() {
        parent.provider.applySites(sites);
    }
}
