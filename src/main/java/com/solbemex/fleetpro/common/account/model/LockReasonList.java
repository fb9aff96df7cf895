/*
 * Carries the lock reasons from a JSON response along with three flags that turn off locking,
 * unlocking and driver-id resets. Gson leaves each flag false when its key is absent, and fromJson
 * returns null, logging the exception message, when the text cannot be parsed.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.List;

public class LockReasonList implements IGson {
    public boolean disableLock;
    public boolean disableUnlock;
    public boolean disableResetDriverId;
    public List<LockReason> reasons;

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static LockReasonList fromJson(String str) {
        LockReasonList obj = null;
        try {
            obj = new Gson().fromJson(str, LockReasonList.class);
        } catch (Exception e) {
            Log.d(LockReasonList.class.getName(), e.getMessage());
        }
        return obj;
    }
}
