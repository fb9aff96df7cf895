/*
 * Handles the deals request for the detail screen. On success it parses the "result" object into
 * listItems and builds stringList, a parallel array of detail URLs. It then posts
 * DealsListUpdateRunnable to the activity handler to show them. postRefresh runs first on both
 * success and failure.
 */
package com.solbemex.fleetpro.common.poi;

import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class PoiDetailDealsCallback implements RequestManager.ResponseCallback {
    final PoiDetailActivity activity;

    PoiDetailDealsCallback(PoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccessed(String responseString) {
        try {
            this.activity.postRefresh();
            JSONObject response = new JSONObject(responseString);
            this.activity.listItems = DealParser.parseDeals(response.getJSONObject("result"));
            // A null or empty parse posts nothing, so the list keeps its previous adapter.
            if (this.activity.listItems != null && this.activity.listItems.size() > 0) {
                this.activity.stringList = new String[this.activity.listItems.size()];
                for (int i = 0; i < this.activity.stringList.length; i++) {
                    this.activity.stringList[i] = this.activity.listItems.get(i).getDetailUrl();
                }
                this.activity.handler.post(new DealsListUpdateRunnable(this));
            }
        } catch (Exception e) {
            this.activity.listItems = null;
        }
    }

    @Override
    public void requestFailed(String responseString) {
        this.activity.postRefresh();
        this.activity.listItems = null;
    }
}
