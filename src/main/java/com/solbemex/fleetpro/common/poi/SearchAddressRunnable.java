package com.solbemex.fleetpro.common.poi;

import android.location.Address;

import com.solbemex.fleetpro.common.R;

/**
 * Searches near the first geocoded address, or shows an error when none is given.
 */
class SearchAddressRunnable implements Runnable {
    final Address[] addresses;
    final SearchFragment searchFragment;

    SearchAddressRunnable(SearchFragment searchFragment, Address[] addresses) {
        this.searchFragment = searchFragment;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        // Only the first address is used; an empty array throws here.
        if (this.addresses == null || this.addresses[0] == null) {
            this.searchFragment.showResourceMessage(R.string.empty_search_error);
        } else if (this.addresses != null && this.addresses[0] != null) {
            try {
                this.searchFragment.searchNearby(this.addresses[0].getLatitude(), this.addresses[0].getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
