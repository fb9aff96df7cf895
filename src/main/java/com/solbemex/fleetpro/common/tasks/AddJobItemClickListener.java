/*
 * Forwards taps on the address suggestion list to the add-job screen. The tapped row position
 * picks the matching prediction from that screen's address adapter, and the screen then loads it.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;
import android.widget.AdapterView;

/**
 * Looks up the tapped suggestion's address in the background (AddJobActivity.loadInBackground).
 */
class AddJobItemClickListener implements AdapterView.OnItemClickListener {
    final AddJobActivity activity;

    AddJobItemClickListener(AddJobActivity jobActivity) {
        activity = jobActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.loadInBackground(activity.addressAdapter.getPrediction(i));
    }
}
