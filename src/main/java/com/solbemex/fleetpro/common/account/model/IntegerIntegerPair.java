/*
 * Carries an integer key and an integer value as JSON through Gson; fromJson returns null, after
 * logging the exception message, when the text cannot be parsed.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

public class IntegerIntegerPair implements IGson {
    public int key;
    public int value;

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static IntegerIntegerPair fromJson(String str) {
        IntegerIntegerPair obj = null;
        try {
            obj = new Gson().fromJson(str, IntegerIntegerPair.class);
        } catch (Exception e) {
            Log.d(IntegerIntegerPair.class.getName(), e.getMessage());
        }
        return obj;
    }
}
