/*
 * Handles the response of a bill group reload for the account main screen, with the same parsing
 * as BillGroupCallback but different destinations. A successful list goes to
 * BillGroupReloadSuccessRunnable to refresh the spinner and counts. A server error goes to
 * ReloginPromptRunnable and a transport failure to BillGroupReloadFailedRunnable, each posted on
 * the activity's handler.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class BillGroupReloadCallback implements RequestManager.ResponseCallback {
    final AccountMainActivity activity;
    
    BillGroupReloadCallback(AccountMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void requestFailed(String response) {
        activity.handler.post(new BillGroupReloadFailedRunnable(this, response));
    }

    @Override
    public void requestSuccessed(String response) {
        try {
            JSONObject jsonAll = new JSONObject(response);
            JSONObject result = jsonAll.getJSONObject("result");
            if (result.getBoolean("success")) {
                BillGroupList billGroups = BillGroupList.fromJson(result.getJSONObject("data").toString());
                activity.handler.post(new BillGroupReloadSuccessRunnable(this, billGroups));
            } else {
                String errorMsg;
                // An authentication-invalid code, matched case-insensitively, clears the stored
                // token before the relogin prompt is posted.
                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    errorMsg = error.getString("message");
                    
                    // authentication invalid
                    if ("error.authentication.invalid".equalsIgnoreCase(error.getString("code"))) {
                        // clear access token here
                        AccountSession.getInstance().clearToken();
                    }
                } else {
                    errorMsg = activity.getResources().getString(R.string.serviceErrorGenericMsg);
                }
                
                // make a UI change to show error.
                activity.handler.post(new ReloginPromptRunnable(this, errorMsg));
            }
        } catch (Exception ex) {
            // A reply that cannot be parsed closes the main activity rather than prompting.
            activity.dismissProgress();
            activity.finish();
        }
    }
}
