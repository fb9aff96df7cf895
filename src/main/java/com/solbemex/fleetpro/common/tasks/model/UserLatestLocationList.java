/*
 * Wraps a list of UserGps entries for JSON exchange. fromJson reads a bare JSON array through
 * UserGpsListType, and toJson writes the list back as a bare array.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserLatestLocationList implements IGson {
    private List<UserGps> list = new ArrayList<UserGps>();

    public UserLatestLocationList() {
        super();
    }

    /**
     * Falls back to an empty list when fromJson stored null, as it does for empty input or the
     * JSON text null.
     */
    public List<UserGps> getList() {
        if (list == null)
            list = new ArrayList<UserGps>();

        return list;
    }

    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(list);
    }

    public static UserLatestLocationList fromJson(String json) {
        try {
            Gson gson = new Gson();
            Type listType = new UserGpsListType().getType();
            UserLatestLocationList userLatestGps = new UserLatestLocationList();
            userLatestGps.list = gson.fromJson(json, listType);
            return userLatestGps;

        } catch (Exception e) {
            Log.d(UserLatestLocationList.class.getName(), e.getMessage());
        }
        // Any parse error yields an empty wrapper rather than null, so callers can use getList
        // directly.
        return new UserLatestLocationList();
    }
}
