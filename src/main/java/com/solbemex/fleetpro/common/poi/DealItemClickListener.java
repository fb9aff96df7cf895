/*
 * Opens the deal pager when a row in the deals list is tapped, passing every deal's detail URL
 * plus the tapped position. It reaches the activity through the DealsListUpdateRunnable that
 * installed it and that runnable's callback.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DealItemClickListener implements AdapterView.OnItemClickListener {
    final DealsListUpdateRunnable item;

    DealItemClickListener(DealsListUpdateRunnable item) {
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        Object item = av.getItemAtPosition(position);
        // Rows whose item is not a Deal, or whose deal has no detail URL, open nothing.
        if (!(item instanceof Deal) || ((Deal) item).getDetailUrl() == null) {
            return;
        }
        Intent intent = new Intent(this.item.callback.activity, SiteDealPagerActivity.class);
        intent.putExtra("KEY_DEAL_DETAIL_URLS", this.item.callback.activity.stringList);
        // The position indexes stringList, which PoiDetailDealsCallback fills in the same order as
        // listItems.
        intent.putExtra("KEY_DEAL_DETAIL_INDEX", position);
        this.item.callback.activity.startActivity(intent);
    }
}
