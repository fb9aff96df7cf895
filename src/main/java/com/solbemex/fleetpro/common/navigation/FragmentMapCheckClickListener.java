/*
 * Continue-button handler for GoogleMapEntryFragment: it opens the market search for Google Maps
 * only when the Maps package is missing, and otherwise the click does nothing.
 */
package com.solbemex.fleetpro.common.navigation;

import android.view.View;

class FragmentMapCheckClickListener implements View.OnClickListener {
  final GoogleMapEntryFragment fragment;
  
  FragmentMapCheckClickListener(GoogleMapEntryFragment _fragment) {
    this.fragment = _fragment;
  }
  
  @Override
  public void onClick(View v) {
    if (!fragment.isMapsInstalled()) {
      fragment.openMarket();
    }
  }

}
