/*
 * Click handler that closes the GoogleMapEntryActivity it was built with by calling finish,
 * whatever view was clicked.
 */
package com.solbemex.fleetpro.common.navigation;

import android.view.View;

class ActivityCancelClickListener implements View.OnClickListener {
  final GoogleMapEntryActivity activity;
  
  ActivityCancelClickListener(GoogleMapEntryActivity _activity) {
    this.activity = _activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
