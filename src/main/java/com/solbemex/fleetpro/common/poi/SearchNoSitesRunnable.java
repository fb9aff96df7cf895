/*
 * Shows the no-sites error on the search fragment, reaching the fragment through the sites-update
 * failure receiver it holds.
 */
package com.solbemex.fleetpro.common.poi;

import com.solbemex.fleetpro.common.R;

class SearchNoSitesRunnable implements Runnable {
    final SearchFragment.SitesUpdateFailureReceiver receiver;

    SearchNoSitesRunnable(SearchFragment.SitesUpdateFailureReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.searchFragment.showResourceMessage(R.string.no_sites_error);
    }
}
