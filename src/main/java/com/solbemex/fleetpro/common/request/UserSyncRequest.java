/*
 * Refreshes the local company user list from the server. sync asks ApiClient for the company users
 * and passes this object as the listener. When the reply succeeds, onSuccessed reads the user list
 * and server time from it, stores the time under a fixed key in UserSession and hands the list to
 * ContactManager. A failed call is only logged.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.tasks.model.UserList;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

public class UserSyncRequest extends BaseNetworkProListener {

    /**
     * Created eagerly when the class loads; getInstance always returns this one shared listener.
     */
    static UserSyncRequest instance = new UserSyncRequest();

    public static UserSyncRequest getInstance() {
        return instance;
    }

    public void sync() {
        ApiClient.getInstance().getCompanyUser(this);
    }

    @Override
    public void onSuccessed(String strResult) {

        try {
            JSONObject jsonObject = new JSONObject(strResult);
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            if (jsonObjectResult.getBoolean("success")) {
                UserList userList = UserList.fromJson(jsonObjectResult.getJSONArray("companyUserList").toString());
                UserSession.getInstance().saveTime("KEY_UPDATE_USER_TIME", jsonObjectResult.getLong("serverTime"));
                ContactManager.getInstance().updateUserList(userList);
            }
        } catch (Exception cp) {
            cp.printStackTrace();
        }
    }

    @Override
    public void onFailed(String strResult) {
        Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_ERROR + strResult);
    }
}
