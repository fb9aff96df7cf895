package com.solbemex.fleetpro.common.tasks;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped row's item to AddJobActivity.selectItem.
 */
class AddJobItemClickListener implements AdapterView.OnItemClickListener {
    final AddJobActivity activity;

    AddJobItemClickListener(AddJobActivity jobActivity) {
        activity = jobActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.selectItem(activity.itemAdapter.getItemAt(i));
    }
}
