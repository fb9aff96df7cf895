/*
 * Models a company-user update sent under METHOD_UPDATE_USER. It carries an application version
 * string and a User object, which Gson serialises as a nested object. fromJson rebuilds the
 * request from JSON.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.User;
import com.google.gson.Gson;

public class UpdateCompanyUserRequest extends ServiceRequest {
    private String applicationVersion;
    private User companyUser;

    public UpdateCompanyUserRequest() {
        super(METHOD_UPDATE_USER);
    }

    public User getCompanyUser() {
        return companyUser;
    }

    public void setCompanyUser(User companyUser) {
        this.companyUser = companyUser;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * On any parse exception the error message is logged at debug level and null is returned, so a
     * null result means the input was unreadable.
     */
    public static UpdateCompanyUserRequest fromJson(String s) {
        UpdateCompanyUserRequest request;
        try {
            request = new Gson().fromJson(s, UpdateCompanyUserRequest.class);
        } catch (Exception e) {
            Log.d(UpdateCompanyUserRequest.class.getName(), e.getMessage());
            request = null;
        }
        return request;
    }
}
