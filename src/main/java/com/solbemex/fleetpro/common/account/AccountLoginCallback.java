/*
 * Turns the server's login response into either a filled AccountSession or an error shown on the
 * login screen. On success it stores the password, token and expiry, lock reasons, account name
 * and card-lock permission flags in the shared AccountSession singleton, then hands the bill group
 * list to LoginSuccessRunnable. A transport failure, a success=false reply and a success each
 * become a Runnable posted on the login activity's handler. A response that cannot be parsed
 * instead dismisses progress and shows an alert directly from the calling thread.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class AccountLoginCallback implements RequestManager.ResponseCallback {
    /**
     * Shared with the posted runnables and LoginDismissListener, which reach the activity only
     * through this field.
     */
    final AccountLoginActivity loginActivity;
    
    AccountLoginCallback(AccountLoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void requestFailed(String response) {
        // make a UI change to show error.
        loginActivity.handler.post(new LoginFailedRunnable(this, response));
    }

    @Override
    public void requestSuccessed(String response) {
        try {
            JSONObject jsonAll = new JSONObject(response);
            // getJSONObject throws when a key is missing, so a reply without "result" goes
            // straight to the catch block below.
            JSONObject result = jsonAll.getJSONObject("result");
            if (result.getBoolean("success")) {
                JSONObject data = result.getJSONObject("data");
                // data, cardLockReason and accessToken are all required. If any one is missing,
                // the success path stops before AccountSession is written.
                JSONObject cardLockReason = result.getJSONObject("cardLockReason");
                String accessToken = result.getString("accessToken");
                // default token duration: 30 minutes
                long tokenDuration = 1800000L;
                // The server sends seconds as a string, so "900" becomes 900000 ms. A missing or
                // non-numeric value is caught and the default stays, so the login still succeeds.
                try {
                    tokenDuration = Long.parseLong(result.getString("tokenDurationInSeconds")) * 1000L;
                } catch (Exception tde) {
                    tde.printStackTrace();
                }
                
                // get bill group list
                BillGroupList billGroups = BillGroupList.fromJson(data.toString());
                
                // Password and username come from fields on the login activity, so they must be
                // set there before the response arrives.
                AccountSession.getInstance().setAccountPassword(loginActivity.password);
                AccountSession.getInstance().saveToken(accessToken, tokenDuration);
                
                AccountSession.getInstance().setLockReasons(cardLockReason.toString());
                
                AccountSession.getInstance().setAccountName(loginActivity.username);
                // When the reply carries a domain username, the typed name set just above is
                // replaced by AccountSession.getUsername().
                if (result.has("domainUsername")) {
                    AccountSession.getInstance().setDomainUsername(result.getString("domainUsername"));
                    AccountSession.getInstance().setAccountName(AccountSession.getInstance().getUsername());
                }
                
                // Each permission flag is written only when its key is present; an absent key
                // leaves whatever value the session already held.
                if (cardLockReason.has("disableLock")) {
                    AccountSession.getInstance().setDisableLock(cardLockReason.getBoolean("disableLock"));
                }
                
                if (cardLockReason.has("disableUnlock")) {
                    AccountSession.getInstance().setDisableUnlock(cardLockReason.getBoolean("disableUnlock"));
                }
                
                if (cardLockReason.has("disableResetDriverId")) {
                    AccountSession.getInstance().setDisableResetDriverId(cardLockReason.getBoolean("disableResetDriverId"));
                }
                
                loginActivity.handler.post(new LoginSuccessRunnable(this, billGroups));
            } else {
                // Used when success is false and no error object is given. An error object without
                // a "message" string throws and ends in the catch block.
                String errorMsg = loginActivity.getResources().getString(R.string.serviceErrorGenericMsg);
                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    errorMsg = error.getString("message");
                }
                
                // make a UI change to show error.
                loginActivity.handler.post(new LoginErrorRunnable(this, errorMsg));
            }
        } catch (Exception ex) {
            // Every parse failure in either branch ends here. Pressing the dialog button returns
            // to the main screen through LoginDismissListener.
            loginActivity.dismissProgress();
            loginActivity.showAlertDialog(
                    loginActivity.getResources().getString(R.string.error),
                    loginActivity.getResources().getString(R.string.serviceErrorGenericMsg),
                    new LoginDismissListener(this));
        }
    }
}
