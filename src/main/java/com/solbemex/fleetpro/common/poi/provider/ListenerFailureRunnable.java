/*
 * Posted to the provider's handler when a site fetch reports an error, it passes a fixed failure
 * code to handleFailure, which broadcasts failure and restores READY.
 */
package com.solbemex.fleetpro.common.poi.provider;

import com.solbemex.fleetpro.common.poi.fetch.FetchFailure;

class ListenerFailureRunnable implements Runnable{

    final SitesProvider.SitesListener listener;
    ListenerFailureRunnable(SitesProvider.SitesListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        // failure code reported when the fetch itself fails
        FetchFailure failure = new FetchFailure(106);
        listener.provider.handleFailure(failure);
    }
}
