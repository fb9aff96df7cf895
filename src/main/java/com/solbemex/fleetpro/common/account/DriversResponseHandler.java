/*
 * Callback for the request that loads customers and drivers for AccountMainActivity. A failed
 * request posts DriversFailureRunnable. A reply with success true is parsed into a CustomerList
 * and posted in DriversSuccessRunnable. A reply with success false posts DriversErrorRunnable with
 * the server's message or a generic one. A parse error skips the handler and directly dismisses
 * progress and finishes the activity.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.CustomerList;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class DriversResponseHandler implements RequestManager.ResponseCallback {
    final AccountMainActivity activity;


    DriversResponseHandler(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestFailed(String errorMsg) {

        activity.handler.post(new DriversFailureRunnable(this, errorMsg));
    }

    @Override
    public void requestSuccessed(String response) {
        try {


            JSONObject json = new JSONObject(response);
            JSONObject result = json.getJSONObject("result");

            // A missing "result" or "success" field throws and ends in the catch block, which
            // closes the activity rather than showing a message.
            boolean success = result.getBoolean("success");

            if (success) {
                CustomerList cl = CustomerList.fromJson(result.getJSONObject("data").toString());
                activity.handler.post(new DriversSuccessRunnable(this, cl));
            } else {

                String errorMsg;

                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    errorMsg = error.getString("message");

                    String code = error.getString("code");

                    if ("error.authentication.invalid".equalsIgnoreCase(code)) {
                        AccountSession.getInstance().clearToken();

                    }
                } else {
                    errorMsg = activity.getResources().getString(R.string.serviceErrorGenericMsg);
                }

                activity.handler.post(new DriversErrorRunnable(this, errorMsg));
            }
        } catch (Exception e) {
            activity.dismissProgress();
            activity.finish();
        }
    }
}
