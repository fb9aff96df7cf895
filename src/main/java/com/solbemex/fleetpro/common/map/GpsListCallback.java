/*
 * Handles the server reply carrying each user's latest location. A successful reply is parsed into
 * a location list, which is handed to the contact manager and written to the fragment's static
 * list. The fragment then redraws its markers and loads their icons. A reply with success false
 * shows the server's error message, or a generic one. Transport failures show the given message,
 * and both paths dismiss the fragment's progress indicator.
 */
package com.solbemex.fleetpro.common.map;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.UserLatestLocationList;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

class GpsListCallback extends BaseNetworkProListener {
    final GMapFragment fragment;

    GpsListCallback(GMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessed(String data) {
        try {
            JSONObject result = new JSONObject(data).getJSONObject("result");
            boolean success = result.getBoolean("success");
            if (success) {
                String gps = result.getJSONArray("userGpsList").toString();
                UserLatestLocationList userLatestLocationList = UserLatestLocationList.fromJson(gps);
                if (userLatestLocationList == null) return;

                ContactManager.getInstance().setLatestLocations(userLatestLocationList);
                // The static list must be set before the redraw below, because the marker plotter
                // reads it rather than a parameter.
                GMapFragment.userGpsList = userLatestLocationList.getList();

                fragment.redrawMarkers();
                fragment.loadMarkerIcons();

            } else {
                String errMsg;
                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    errMsg = error.getString("message");
                } else {
                    // Used when the server marks the call failed but sends no error object.
                    errMsg = fragment.getResources().getString(R.string.serviceErrorGenericMsg);
                }
                fragment.showMessage(errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after both branches and after any exception caught above, but not after the
        // early return on a null parse.
        fragment.dismissProgress();
    }

    @Override
    public void onFailed(String msg) {
        fragment.dismissProgress();
        fragment.showMessage(msg);
    }
}
