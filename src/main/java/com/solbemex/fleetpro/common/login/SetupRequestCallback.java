/*
 * Handles the reply to the setup save request. On success or transport failure it clears the
 * activity's saving flag and calls finishSetup, and a transport failure also shows its message. If
 * success is false, it shows the error as a timed message and leaves saving set.
 */
package com.solbemex.fleetpro.common.login;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

/**
 * ask server to save the setup info
 */
class SetupRequestCallback extends BaseNetworkProListener {
    final SetupActivity activity;

    SetupRequestCallback(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String errorMessage) {
        this.activity.dismissProgress();
        // Clearing saving lets SetupSaveClickListener accept a new save, since it ignores clicks
        // while the flag is true.
        this.activity.saving = false;
        this.activity.showTimedMessage(errorMessage, 0);
        this.activity.finishSetup();
    }

    @Override
    public void onSuccessed(String result1) {
        this.activity.dismissProgress();
        try {
            JSONObject result = new JSONObject(result1);
            result = result.getJSONObject("result");
            boolean success = result.getBoolean("success");
            if (success) {
                this.activity.saving = false;
                this.activity.finishSetup();
            } else {
                String message = this.activity.getResources().getString(R.string.serviceErrorGenericMsg);
                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    message = error.getString("message");
                }
                // saving stays true on this path, so later taps on the save button start no new
                // request.
                this.activity.showTimedMessage(message, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
