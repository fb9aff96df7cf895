/*
 * Posted from the parse thread when a response fails to parse, it runs on the provider's handler
 * and passes a fixed failure code to handleFailure.
 */
package com.solbemex.fleetpro.common.poi.provider;

import com.solbemex.fleetpro.common.poi.fetch.FetchFailure;

class ParseFailureRunnable implements Runnable{

    final SitesProvider.SitesParseTask parent;

    ParseFailureRunnable(SitesProvider.SitesParseTask parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        // failure code reported when the response cannot be parsed
        FetchFailure failure = new FetchFailure(108);
        parent.provider.handleFailure(failure);
    }
}
