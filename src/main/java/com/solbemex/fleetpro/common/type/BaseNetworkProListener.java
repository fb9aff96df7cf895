/*
 * Base handler for single server calls. It hands the raw reply text to the subclass instead of
 * splitting it into items. Only the envelope is checked: an invalid session queues a
 * session-warning dialog and stops, and every other reply, including other failures, reaches
 * onSuccessed unchanged. Transport and parse failures go to onFailed.
 */
package com.solbemex.fleetpro.common.type;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNetworkProListener implements RequestManager.ResponseCallback {
    private static final String TAG = "com.solbemex.fleetpro.common.type.NetworkProListener";
    public static final String ERROR_INVALID_SESSION_ID = "ERROR_INVALID_SESSION_ID";
    public static final String ERROR_NO_RECORD_USER = "ERROR_NO_RECORD_USER";

    public abstract void onFailed(String content);
    public abstract void onSuccessed(String content);

    /**
     * Defaults to true and is changed through setValid.
     */
    protected boolean mbValid = true;

    @Override
    public void requestFailed(String errorMsg) {
        Log.v(TAG, MobileNowApp.TAG_ERROR + errorMsg);
        onFailed(errorMsg);
    }

    /**
     * Subclasses must check result.success themselves, since a reply with success false and any
     * code other than ERROR_INVALID_SESSION_ID still reaches onSuccessed.
     */
    @Override
    public synchronized void requestSuccessed(String respStr) {
        JSONObject result, json;
        String code, message;
        boolean success;
        try {
            json = new JSONObject(respStr);
            result = json.getJSONObject("result");
            success = result.getBoolean("success");

            if(!success){
                code = result.getJSONObject("error").getString("code");
                message = result.getJSONObject("error").getString("message");
                Log.v(TAG, MobileNowApp.TAG_ERROR + message);
                // Returning here means neither onSuccessed nor onFailed runs for an expired
                // session.
                if(code.contentEquals(ERROR_INVALID_SESSION_ID)){
                    showDialog(message);
                    return;
                }
            }

            onSuccessed(respStr);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailed(AppUtils.getStringSafe(R.string.parse_fail));
        }
    }

    public void setValid(boolean bValid){
        Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_LOG + "setValid:" + bValid);
        mbValid = bValid;
    }

    /**
     * The dialog is queued only while the user is logged in, so nothing is shown after logout.
     */
    private void showDialog(String message) {
        if(LoginManager.getInstance().isLoggedIn()) {
            DialogQueue.getInstance().setPendingDialog(new SessionExpiredDialogCallback(this, message));
        }
    }

}
