/*
 * Handles the reply to a company user list request. On success it parses result.companyUserList
 * into a UserList. It then records result.serverTime under KEY_UPDATE_USER_TIME in the user
 * session and hands the list to the contact manager. An invalid-session error brings up a confirm
 * dialog whose button ends the session; any other outcome is only logged or dropped.
 */
package com.solbemex.fleetpro.common;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.UserList;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONArray;
import org.json.JSONObject;

class UserListCallback extends BaseNetworkProListener{
    final SlideMainActivity activity;

    UserListCallback(SlideMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String failedInfo) {
        String result = failedInfo;
        Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_ERROR + result);
    }

    @Override
    public void onSuccessed(String s) {
        String result = s;

        try {
            JSONObject json = new JSONObject(result);

            JSONObject resultJSON = json.getJSONObject("result");
            if( resultJSON.getBoolean("success") == true ) {
                JSONArray companyUserList = resultJSON.getJSONArray("companyUserList");
                UserList userList = UserList.fromJson(companyUserList.toString());

                // getLong throws if serverTime is missing, which skips the contact update and
                // lands in the catch.
                UserSession.getInstance().saveTime("KEY_UPDATE_USER_TIME", resultJSON.getLong("serverTime"));
                ContactManager.getInstance().updateUserList(userList);
            } else if( resultJSON.has("error") ) {
                JSONObject errorJSON = resultJSON.getJSONObject("error");
                String code = errorJSON.getString("code");
                // Only ERROR_INVALID_SESSION_ID produces a dialog; any other error code is dropped
                // without a log.
                if (code.contentEquals("ERROR_INVALID_SESSION_ID")) {
                    String msg = errorJSON.getString("message");
                    activity.showConfirmDialog(activity.getString(R.string.info), msg, new LogoutClickListener(this));
                }
            } else {
                String empty = activity.getResources().getString(R.string.serviceErrorGenericMsg);
                Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_ERROR + empty);
            }
        } catch (Exception e) {
            // Any parse failure or missing key (result, success, companyUserList, serverTime) ends
            // here, and only the stack trace is printed.
            e.printStackTrace();
        }
    }

}
