/*
 * Carries an integer key with a string value as JSON through Gson; fromJson returns null and logs
 * the exception message when parsing fails.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

public class IntegerStringPair implements IGson {
    public int key;
    public String value;

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static IntegerStringPair fromJson(String str) {
        IntegerStringPair obj = null;
        try {
            obj = new Gson().fromJson(str, IntegerStringPair.class);
        } catch (Exception e) {
            Log.d(IntegerStringPair.class.getName(), e.getMessage());
        }
        return obj;
    }
}
