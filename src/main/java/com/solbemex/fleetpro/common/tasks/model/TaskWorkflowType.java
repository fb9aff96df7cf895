/*
 * Workflow styles coded 0 and 1, with lookup by code and Gson conversion.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public enum TaskWorkflowType implements IGson {
    ONE_BUTTON(0),
    TWO_BUTTONS(1);

    int value = 0;

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code other than 0 or 1.
     */
    public static TaskWorkflowType fromValue(int value) {
        for (TaskWorkflowType obj : TaskWorkflowType.values()) {
            if (value == obj.getValue())
                return obj;
        }

        return null;
    }

    TaskWorkflowType(int value) {
        this.value = value;
    }

    /**
     * Gson writes the name, for example "TWO_BUTTONS", not the code, so fromJson also expects the
     * name.
     */
    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * Parse errors are logged at debug level and return null.
     */
    public static TaskWorkflowType fromJson(String s) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(s, TaskWorkflowType.class);
        } catch (Exception e) {
            Log.d(TaskWorkflowType.class.getName(), e.getMessage());
            return null;
        }
    }
}
