/*
 * Describes one reason a card can be locked, by code and display text, read from JSON; toString
 * returns the text.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

public class LockReason implements IGson {
    public String lockCode;
    public String lockReason;

    @Override
    public String toString() {
        return this.lockReason;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static LockReason fromJson(String str) {
        LockReason obj = null;
        try {
            obj = new Gson().fromJson(str, LockReason.class);
        } catch (Exception e) {
            Log.d(LockReason.class.getName(), e.getMessage());
        }
        return obj;
    }

    /**
     * True when lockCode matches either temporary-hold constant, ignoring case; a null code gives
     * false.
     */
    public boolean needDateRange() {
        return TEMPORARY_HOLD_IFLEET.equalsIgnoreCase(lockCode) || TEMPORARY_HOLD_FLEETNET.equalsIgnoreCase(lockCode);
    }

    public static final String TEMPORARY_HOLD_IFLEET   = "T";
    public static final String TEMPORARY_HOLD_FLEETNET = "T";
}
