/*
 * Task priority levels with codes 0, 5 and 10, plus lookup by code and Gson conversion.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public enum TaskPriority implements IGson {
    LOW(0),
    NORMAL(5),
    HIGH(10);

    int value = 0;

    public int getValue() {
        return value;
    }

    /**
     * Only the exact codes 0, 5 or 10 match; an in-between value such as 7 returns null rather
     * than the nearest level.
     */
    public static TaskPriority fromValue(int value) {
        for (TaskPriority obj : TaskPriority.values()) {
            if (value == obj.getValue())
                return obj;
        }

        return null;
    }

    TaskPriority(int value) {
        this.value = value;
    }

    /**
     * A default Gson writes the constant name, for example "HIGH", so the JSON form differs from
     * getValue().
     */
    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * Logs the error at debug level and returns null when the text cannot be parsed.
     */
    public static TaskPriority fromJson(String s) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(s, TaskPriority.class);
        } catch (Exception e) {
            Log.d(TaskPriority.class.getName(), e.getMessage());
            return null;
        }
    }
}
