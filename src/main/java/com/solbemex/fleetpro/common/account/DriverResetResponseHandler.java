/*
 * Parses the reply to a driver reset request sent by DriversActivity. A success reply becomes an
 * integer-keyed map that goes to DriverResetSuccessRunnable through the activity's handler. Three
 * cases instead dismiss progress and show an error dialog right away: a failed request, a reply
 * reporting failure, or an unparseable reply. The first two also log a failure event, and an
 * invalid-authentication error code clears the stored token.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.JsonMaps;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import java.util.HashMap;

import org.json.JSONObject;

class DriverResetResponseHandler implements RequestManager.ResponseCallback {
    final DriversActivity activity;

    DriverResetResponseHandler(DriversActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestFailed(String errorMsg) {
        // The transport error message is not shown; the dialog uses the generic reset-failed text.
        this.activity.dismissProgress();

        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_RESET_DRIVERID", "RESULT", "FAIL");

        this.activity.showOptionDialog(activity.getResources().getString(R.string.error),
                activity.getResources().getString(R.string.reset_failed),
                null);
    }

    @Override
    public void requestSuccessed(String response) {

        try {

            JSONObject json = new JSONObject(response);
            JSONObject result = json.getJSONObject("result");

            boolean success = result.getBoolean("success");

            if (success) {


                // JsonMaps builds the map from the "data" array using the "id" and "newPin" field
                // names, with integer keys and string values.
                HashMap<Integer, String> pinMap = JsonMaps.toIntStringMapByKeys(result.getJSONArray("data"), "id", "newPin");

                activity.handler.post(new DriverResetSuccessRunnable(this, pinMap));

            } else {

                String errorMsg;

                // Without an "error" object, the generic reset-failed text takes the place of a
                // server message.
                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    errorMsg = error.getString("message");

                    String code = error.getString("code");

                    if ("error.authentication.invalid".equalsIgnoreCase(code)) {
                        AccountSession.getInstance().clearToken();

                    }
                } else {
                    errorMsg = activity.getResources().getString(R.string.reset_failed);
                }


                activity.dismissProgress();

                AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_RESET_DRIVERID", "RESULT", "FAIL");

                activity.showOptionDialog(activity.getResources().getString(R.string.error),
                        errorMsg,
                        null);

            }

        } catch (Exception e) {
            activity.dismissProgress();

            activity.showOptionDialog(activity.getResources().getString(R.string.error),
                    activity.getResources().getString(R.string.reset_failed),
                    null);
        }
    }
}
