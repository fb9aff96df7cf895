/*
 * Base handler for batched server replies. It parses the reply envelope, stores the team chat
 * update time, and sends each successful sub-response first to the shared manager for its method
 * and then to the subclass through onResult. Failures reach onError: transport and parse failures
 * with a null code, and failed items with the server's code. An invalid session at the envelope
 * level queues a session-expired dialog, and the item list is still processed afterwards.
 */
package com.solbemex.fleetpro.common.type;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.map.MemberLocationManager;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroupManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.MessageManager;
import com.solbemex.fleetpro.common.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNetworkListener implements RequestManager.ResponseCallback {
    private static final String TAG = "com.solbemex.fleetpro.common.type.NetworkListener";
    public static final String ERROR_NO_RECORD_USER = "ERROR_NO_RECORD_USER";
    public static final String ERROR_INVALID_SESSION_ID = "ERROR_INVALID_SESSION_ID";

    public abstract void onError(String code, String message);
    public abstract void onResult(String method, JSONObject json);

    /**
     * Transport failure, reported with a null code so subclasses can tell it apart from a server
     * error code.
     */
    @Override
    public void requestFailed(String message) {
        Log.v(TAG, MobileNowApp.TAG_ERROR + message);

        onError(null, message);
    }

    /**
     * Expects {result:{success, error?, lastUpdateTime?, responseList:[{success, method,
     * error?}]}}. Synchronized, so one listener handles one reply at a time. A missing
     * responseList, or success false with no error object, throws JSONException and ends in a
     * single parse_fail error; any items before a malformed one have already been delivered.
     */
    @Override
    public synchronized void requestSuccessed(String respStr) {
        JSONObject result, json, errorJson;
        String code, message;
        boolean success;
        try {
            json = new JSONObject(respStr);
            result = json.getJSONObject("result");

            // Only positive times are stored; a value of 0 leaves the saved time unchanged.
            if(result.has("lastUpdateTime") && result.getLong("lastUpdateTime")>0){
                UserSession.getInstance().saveTime("KEY_UPDATE_TEAMCHAT_TIME", result.getLong("lastUpdateTime"));
            }

            success = result.getBoolean("success");
            // A top-level failure is not passed to onError. Only an invalid session triggers a
            // reaction, and the loop below runs either way.
            if(!success){
                code = result.getJSONObject("error").getString("code");
                message = result.getJSONObject("error").getString("message");

                if (code.contentEquals(ERROR_INVALID_SESSION_ID)){
                    handleInvalidSession(message);
                }
            }

            JSONArray jsonArray;
            JSONObject jsonResp;

            jsonArray = result.getJSONArray("responseList");
            // Each item is handled on its own. For example, items [ok getMessage, failed, ok
            // getContactList] give dispatch, onError, dispatch, in that order.
            for(int i=0; i<jsonArray.length(); i++){
                jsonResp = jsonArray.getJSONObject(i);
                success = jsonResp.getBoolean("success");
                if(!success){
                    errorJson = jsonResp.getJSONObject("error");
                    onError(errorJson.getString("code"), errorJson.getString("message"));
                } else {
                    dispatchResponse(jsonResp.getString("method"), jsonResp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(null, AppUtils.getStringSafe(R.string.parse_fail));
        }
    }

    /**
     * Feeds the matching shared manager before onResult, so the subclass sees the stores already
     * updated. Methods not listed go straight to onResult.
     */
    private void dispatchResponse(String method, JSONObject json) {
        if(method.equals("messageservice.getMessage")){
            MessageManager.getInstance().handleMessageList(json);
        } else if (method.equals("messageservice.getContactList")){
            ContactManager.getInstance().updateFromJson(json);
        } else if (method.equals("messageservice.getChatGroup")){
            ChatGroupManager.getInstance().loadGroups(json);
        } else if (method.equals("messageservice.updateLocation")){
            MemberLocationManager.getInstance().loadMembers(json);
        }
        onResult(method, json);
    }
    /**
     * No dialog is queued once the user is logged out, so invalid-session replies after logout
     * only fall through to the item loop.
     */
    private void handleInvalidSession(String message) {
        if(LoginManager.getInstance().isLoggedIn()) {
            DialogQueue.getInstance().setPendingDialog(new SessionExpiredCallback(this, message));
        }
    }

}
