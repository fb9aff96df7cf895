/*
 * Replots the map fragment's sites with no particular site, reaching the fragment through the
 * sites-update failure receiver.
 */
package com.solbemex.fleetpro.common.poi;

class MapRefreshRunnable implements Runnable {
    final MapTabFragment.SitesUpdateFailureReceiver refreshTarget;

    MapRefreshRunnable(MapTabFragment.SitesUpdateFailureReceiver refreshTarget) {
        this.refreshTarget = refreshTarget;
    }

    @Override
    public void run() {
        refreshTarget.mapTabFragment.plotSites(null);
    }
}
