/*
 * Handles the response of a bill group request made from the account main screen. Each outcome
 * becomes a Runnable posted on that activity's handler. A parsed list opens the invoices screen, a
 * server error shows an error dialog, and a transport failure shows a warning. An
 * authentication-invalid error code also clears the token stored in AccountSession before the
 * error is shown.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class BillGroupCallback implements RequestManager.ResponseCallback {
    final AccountMainActivity activity;
    
    BillGroupCallback(AccountMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void requestFailed(String response) {
        // make a UI change to show error.
        activity.handler.post(new BillGroupFailedRunnable(this, response));
    }

    @Override
    public void requestSuccessed(String response) {
        try {
            JSONObject jsonAll = new JSONObject(response);
            JSONObject result = jsonAll.getJSONObject("result");
            if (result.getBoolean("success")) {
                // get bill group list
                BillGroupList billGroups = BillGroupList.fromJson(result.getJSONObject("data").toString());
                
                // open the invoices screen
                activity.handler.post(new OpenInvoicesRunnable(this, billGroups));
            } else {
                String errorMsg;
                // The code is compared case-insensitively. Only error.authentication.invalid
                // clears the token; any other code just has its message shown.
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
                activity.handler.post(new BillGroupErrorRunnable(this, errorMsg));
            }
        } catch (Exception ex) {
            // A reply that cannot be parsed shows no message; it dismisses progress and closes the
            // main activity.
            activity.dismissProgress();
            activity.finish();
        }
    }
}
