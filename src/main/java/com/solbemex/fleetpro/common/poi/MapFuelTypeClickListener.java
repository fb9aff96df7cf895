/*
 * Records the fuel type index checked in the choice dialog on the map fragment.
 * MapFuelTypeSaveListener reads it when the choice is confirmed.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.DialogInterface;

class MapFuelTypeClickListener implements DialogInterface.OnClickListener {
    final MapTabFragment mapFragment;

    MapFuelTypeClickListener(MapTabFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int fuelTypeIndex) {
        mapFragment.selectedFuelIndex = fuelTypeIndex;
    }
}
