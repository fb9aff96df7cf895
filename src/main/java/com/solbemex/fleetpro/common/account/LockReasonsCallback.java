/*
 * Saves the lock reasons from the server into AccountSession, where LockCardActivity later builds
 * its radio buttons from them. Transport failures and success=false replies change nothing, so any
 * earlier reasons stay. A reply that cannot be parsed sends the login activity back to the main
 * screen.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.account.model.LockReasonList;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class LockReasonsCallback implements RequestManager.ResponseCallback {
    final AccountLoginActivity loginActivity;
    
    LockReasonsCallback(AccountLoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void requestFailed(String response) {
        // ignore any errors
    }

    @Override
    public void requestSuccessed(String response) {
        try {
            JSONObject jsonAll = new JSONObject(response);
            JSONObject result = jsonAll.getJSONObject("result");
            if (result.getBoolean("success")) {
                // The whole result object is parsed, not a data child, and is serialised again
                // before it is stored.
                LockReasonList reasons = LockReasonList.fromJson(result.toString());
                AccountSession.getInstance().setLockReasons(reasons.toJson());
            } 
        } catch (Exception ex) {
            loginActivity.returnToMain();
        }
    }
}
