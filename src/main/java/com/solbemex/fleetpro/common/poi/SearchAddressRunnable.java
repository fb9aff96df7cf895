/*
 * Acts on a geocoded address lookup for the search screen, using only the first address. A missing
 * result shows the empty-search message. Otherwise the fragment searches around that point, and
 * the point is saved to search history.
 */
package com.solbemex.fleetpro.common.poi;

import android.location.Address;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.poi.model.LocationFactory;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;

class SearchAddressRunnable implements Runnable {
    final Address[] addresses;
    final SearchFragment searchFragment;

    SearchAddressRunnable(SearchFragment searchFragment, Address[] addresses) {
        this.searchFragment = searchFragment;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        // Either a null array or a null first entry counts as no result.
        if (this.addresses == null || this.addresses[0] == null) {
            this.searchFragment.showResourceMessage(R.string.empty_search_error);
        } else if (this.addresses != null && this.addresses[0] != null) {
            try {
                this.searchFragment.searchNearby(this.addresses[0].getLatitude(), this.addresses[0].getLongitude());
                // The search text joins the recent searches the suggestions offer.
                ProviderRegistry.getSearchDatabase().addToHistory(LocationFactory.createLocation(0, this.addresses[0].getLatitude(),
                        this.addresses[0].getLongitude(), this.searchFragment.addressInput.getText().toString(), LocationFactory.getCoordinateType()));
            } catch (Exception e) {
                // A failure is only printed. If searchNearby throws, no history entry is added.
                e.printStackTrace();
            }
        }
    }
}
