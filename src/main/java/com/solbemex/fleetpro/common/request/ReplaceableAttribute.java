/*
 * Holds a company name and a requesting user name as a standalone JSON object, not as a
 * ServiceRequest. toJson writes the two fields with Gson, and fromJson reads them back.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

public class ReplaceableAttribute {
    private String companyName;
    private String requestUserName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRequestUserName() {
        return requestUserName;
    }

    public void setRequestUserName(String requestUserName) {
        this.requestUserName = requestUserName;
    }

    public String toJson() {
        return  new Gson().toJson(this);
    }

    /**
     * A parse failure is printed as a stack trace and logged at debug level, then reported to the
     * caller as null.
     */
    public static ReplaceableAttribute fromJson(String s) {
        ReplaceableAttribute replaceableAttribute;
        try {
            replaceableAttribute = new Gson().fromJson(s, ReplaceableAttribute.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(ReplaceableAttribute.class.getName(), e.getMessage());
            replaceableAttribute = null;
        }
        return replaceableAttribute;
    }
}
