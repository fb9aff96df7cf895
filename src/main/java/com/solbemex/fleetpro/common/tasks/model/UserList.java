/*
 * Wraps a list of User objects for JSON exchange. fromJson reads a bare array through
 * UserListType, and toJson writes the list back in the same shape.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserList implements IGson {
    private List<User> list = new ArrayList<>();

    public UserList() {
        super();
    }

    public List<User> getList() {
        if (list == null)
            list = new ArrayList<>();

        return list;
    }

    public void clearAll() {
        if (list != null)
            list.clear();
    }

    /**
     * Keeps the given list by reference; null is ignored and leaves the current list in place.
     */
    public void setUserList(List<User> userList) {
        if (userList != null)
            this.list = userList;

        return;
    }

    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(list);
    }

    /**
     * Unlike the other list wrappers, a parse error here returns null, so callers must check for
     * it.
     */
    public static UserList fromJson(String json) {
        try {
            Gson gson = new Gson();
            Type listType = new UserListType().getType();
            UserList usersList = new UserList();
            // Empty input can store null; getList then supplies an empty list.
            usersList.list = gson.fromJson(json, listType);
            return usersList;

        } catch (Exception e) {
            Log.d(UserList.class.getName(), e.getMessage());
            return null;
        }
    }
}
