/*
 * Asks the map fragment to replot sites with no particular site given, reaching it through a
 * sites-update success receiver.
 */
package com.solbemex.fleetpro.common.poi;

import com.solbemex.fleetpro.common.poi.model.CFNSite;

class MapClearSiteRunnable implements Runnable {
    final MapTabFragment.SitesUpdateSuccessReceiver clearTarget;

    MapClearSiteRunnable(MapTabFragment.SitesUpdateSuccessReceiver clearTarget) {
        this.clearTarget = clearTarget;
    }

    @Override
    public void run() {
        // The cast fixes the null argument to the CFNSite parameter type.
        this.clearTarget.mapTabFragment.plotSites((CFNSite) null);
    }
}
