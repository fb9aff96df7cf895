/*
 * Network listener for the profile update; both outcomes dismiss the progress indicator first.
 */
package com.solbemex.fleetpro.common.settings;

import android.widget.Toast;

import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import org.json.JSONObject;

class UpdateResponseCallback extends BaseNetworkListener {

    final UpdateActivity activity;

    UpdateResponseCallback(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String method, JSONObject result) {
        activity.dismissProgress();
        // runOnUiThread runs the finish step at once when already on the UI thread and otherwise
        // posts it there, since finishing touches the activity.
        activity.runOnUiThread(new UpdateFinishRunnable(this));
    }

    @Override
    public void onError(String code, String message) {
        activity.dismissProgress();
        // The server's message is shown briefly, and the activity stays open.
        activity.showTimedMessage(message, Toast.LENGTH_SHORT);
    }
}
