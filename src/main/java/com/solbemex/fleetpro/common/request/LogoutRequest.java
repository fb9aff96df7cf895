/*
 * Models a logout call. It adds no fields of its own, so its JSON holds only the inherited method
 * (METHOD_LOGOUT), ignoreError and requestContext. fromJson logs and returns null when Gson cannot
 * parse the input.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

public class LogoutRequest extends ServiceRequest {

    public LogoutRequest() {
        super(METHOD_LOGOUT);
    }

    public static LogoutRequest fromJson(String s) {
        LogoutRequest logoutRequest;
        try {
            logoutRequest = new Gson().fromJson(s, LogoutRequest.class);
        } catch (Exception e) {
            Log.d(LogoutRequest.class.getName(), e.getMessage());
            logoutRequest = null;
        }
        return logoutRequest;
    }
}
