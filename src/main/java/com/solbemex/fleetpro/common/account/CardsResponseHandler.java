/*
 * Callback for the request that loads customers and cards for AccountMainActivity. A failed
 * request posts CardsFailureRunnable. A reply with success true is parsed into a CustomerList and
 * posted in CardsSuccessRunnable. A reply with success false posts CardsErrorRunnable with the
 * server's message or a generic one. All UI work goes through the activity's handler except the
 * parse-error path, which dismisses progress and finishes the activity directly.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.CustomerList;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class CardsResponseHandler implements RequestManager.ResponseCallback {
    final AccountMainActivity activity;

    CardsResponseHandler(AccountMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void requestFailed(String errorMsg) {
        activity.handler.post(new CardsFailureRunnable(this, errorMsg));
    }

    @Override
    public void requestSuccessed(String response) {
        try {

            JSONObject json = new JSONObject(response);
            JSONObject result = json.getJSONObject("result");

            boolean success = result.getBoolean("success");

            if (success) {
                // The "data" object is turned back into a string so that CustomerList.fromJson can
                // parse it.
                CustomerList cl = CustomerList.fromJson(result.getJSONObject("data").toString());
                activity.handler.post(new CardsSuccessRunnable(this, cl));
            } else {

                String errorMsg;

                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    errorMsg = error.getString("message");

                    String code = error.getString("code");

                    // This code also clears the stored token before the error runnable is posted.
                    if ("error.authentication.invalid".equalsIgnoreCase(code)) {
                        AccountSession.getInstance().clearToken();

                    }
                } else {
                    errorMsg = activity.getResources().getString(R.string.serviceErrorGenericMsg);
                }

                activity.handler.post(new CardsErrorRunnable(this, errorMsg));
            }
        } catch (Exception e) {
            activity.dismissProgress();
            activity.finish();
        }
    }
}
