/*
 * Parses the server reply to a card lock-status request sent from a CardsActivity. A success reply
 * becomes a status map that goes to CardUnlockSuccessRunnable through the activity's handler.
 * Three cases instead dismiss progress and show an error dialog right away: a failed request, a
 * reply whose result reports failure, or an unparseable reply. The first two of these also log a
 * failure event. An invalid-authentication error code also clears the stored session token.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.JsonMaps;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import java.util.HashMap;

import org.json.JSONObject;

class CardUnlockResponseHandler implements RequestManager.ResponseCallback {
    final CardsActivity activity;

    CardUnlockResponseHandler(CardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestFailed(String errorMsg) {
        // On a transport failure the passed message is not shown; the dialog uses the generic
        // unlock-failed text instead.
        this.activity.dismissProgress();

        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_UNLOCK_CARD", "RESULT", "FAIL");

        activity.showOptionDialog(activity.getResources().getString(R.string.error),
                activity.getResources().getString(R.string.unlock_failed),
                null);

    }

    @Override
    public void requestSuccessed(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject result = json.getJSONObject("result");

            // getBoolean throws when "success" is missing or not a boolean. Control then lands in
            // the catch block, which shows the generic unlock-failed text.
            boolean success = result.getBoolean("success");

            if (success) {
                HashMap<String, String> statuses = new HashMap<>();


                // The key field read from each element depends on debug mode, so the map given to
                // applyUnlockResult is keyed differently in debug and non-debug runs.
                if (AppProfile.getInstance().isDebugMode()) {
                    //card as key
                    statuses = JsonMaps.toStringMap(result.getJSONArray("data"), "cardNum", "status");
                } else {
                    //vehicle as key
                    statuses = JsonMaps.toStringMap(result.getJSONArray("data"), "vehId", "status");
                }

                activity.handler.post(new CardUnlockSuccessRunnable(this, statuses));
            } else {

                String errMsg;

                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    errMsg = error.getString("message");

                    String code = error.getString("code");

                    // Only this code, compared ignoring case, clears the token; any other error
                    // keeps the session and just shows the server's message.
                    if ("error.authentication.invalid".equalsIgnoreCase(code)) {
                        AccountSession.getInstance().clearToken();

                    }
                } else {
                    errMsg = activity.getResources().getString(R.string.unlock_failed);
                }

                activity.dismissProgress();

                AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_UNLOCK_CARD", "RESULT", "FAIL");

                activity.showOptionDialog(activity.getResources().getString(R.string.error),
                        errMsg,
                        null);


            }

        } catch (Exception e) {
            activity.dismissProgress();

            activity.showOptionDialog(activity.getResources().getString(R.string.error),
                    activity.getResources().getString(R.string.unlock_failed),
                    null);
        }
    }
}
