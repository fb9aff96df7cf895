/*
 * Continue-button handler for GoogleMapEntryActivity: it opens the market search for Google Maps
 * when the Maps package is missing, and otherwise does nothing.
 */
package com.solbemex.fleetpro.common.navigation;

import android.view.View;

class MapCheckClickListener implements View.OnClickListener {
  final GoogleMapEntryActivity activity;
  
  MapCheckClickListener(GoogleMapEntryActivity _activity) {
    this.activity = _activity;
  }
  
  @Override
  public void onClick(View v) {
    if (!activity.isMapsInstalled()) {
      activity.openMarket();
    }
  }

}
