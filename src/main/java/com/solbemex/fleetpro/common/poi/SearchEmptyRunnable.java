/*
 * Runnable holding a search success receiver; its run does nothing, so posting it has no effect.
 */
package com.solbemex.fleetpro.common.poi;

class SearchEmptyRunnable implements Runnable {
    final SearchFragment.SitesUpdateSuccessReceiver receiverTarget;

    SearchEmptyRunnable(SearchFragment.SitesUpdateSuccessReceiver receiverTarget) {
        this.receiverTarget = receiverTarget;
    }

    @Override
    public void run() {
    }
}
