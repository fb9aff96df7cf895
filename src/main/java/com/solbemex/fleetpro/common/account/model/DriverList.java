/*
 * Holds a deserialized list of drivers and writes assigned driver-id strings onto drivers, keyed
 * by their numeric ids, either on its own list or on a list the caller passes in.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverList implements IGson {
    public List<Driver> drivers;

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static DriverList fromJson(String str) {
        DriverList obj = null;
        try {
            obj = new Gson().fromJson(str, DriverList.class);
        } catch (Exception e) {
            Log.d(DriverList.class.getName(), e.getMessage());
        }
        return obj;
    }

    /**
     * For each map entry, every driver whose numeric id equals the key takes the value as its
     * driverid, and drivers missing from the map keep theirs. Returns at once if the map or the
     * list is null or empty.
     */
    public void resetDriverId(HashMap<Integer, String> assignedDriverIds) {
        if (assignedDriverIds == null || drivers == null || assignedDriverIds.size() <= 0 || drivers.size() <= 0) {
            return;
        }
        for (Map.Entry<Integer, String> entry : assignedDriverIds.entrySet()) {
            for (int i=0; i<drivers.size(); i++) {
                Driver driver = drivers.get(i);
                if (driver.id == entry.getKey()) {
                    driver.driverid = entry.getValue();
                }
            }
        }
    }

    /**
     * Static form of the same update for a list the caller supplies, with the same early return.
     */
    static public void resetDriverId(List<Driver> drivers, HashMap<Integer, String> assignedDriverIds) {
        if (assignedDriverIds == null || drivers == null || assignedDriverIds.size() <= 0 || drivers.size() <= 0) {
            return;
        }
        for (Map.Entry<Integer, String> entry : assignedDriverIds.entrySet()) {
            for (int i=0; i<drivers.size(); i++) {
                Driver driver = drivers.get(i);
                if (driver.id == entry.getKey()) {
                    driver.driverid = entry.getValue();
                }
            }
        }
    }
}
