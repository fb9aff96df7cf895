/*
 * History events of a task, each tied to an integer code from 1 to 10, with lookup by code, Gson
 * conversion, an English label and a drawable for display. fromValue and fromJson return null when
 * nothing matches or parsing fails. getString and getStatusResID fall back to a no-data string and
 * to the created icon.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.IGson;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public enum TaskEvent implements IGson {
    CREATED(1),
    ASSIGNED(2),
    RECEIVED(3),
    READ(4),
    ACCEPTED(5),
    REJECTED(6),
    STARTED(7),
    CANCELLED(8),
    COMPLETED(9),
    UPDATED(10);

    /**
     * Scans values() in declaration order; a code outside 1 to 10, such as 0, gives null.
     */
    public static TaskEvent fromValue(int value) {
        for (TaskEvent obj : TaskEvent.values()) {
            if (value == obj.getValue())
                return obj;
        }

        return null;
    }

    private int value;

    TaskEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A default Gson writes an enum by its constant name, for example "CREATED" as a JSON string,
     * not by the integer code.
     */
    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * Parse failures are logged at debug level and mapped to null; the input must hold the
     * constant name, not the numeric code.
     */
    public static TaskEvent fromJson(String s) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(s, TaskEvent.class);
        } catch (Exception e) {
            Log.d(TaskEvent.class.getName(), e.getMessage());
            return null;
        }
    }

    /**
     * Labels are fixed English strings; only null reaches the localized no-data fallback, because
     * every constant is matched.
     */
    public static String getString(TaskEvent obj) {
        if (obj == TaskEvent.CREATED)
            return "Created";
        else if (obj == TaskEvent.ASSIGNED)
            return "Assigned";
        else if (obj == TaskEvent.RECEIVED)
            return "Received";
        else if (obj == TaskEvent.READ)
            return "Read";
        else if (obj == TaskEvent.ACCEPTED)
            return "Accepted";
        else if (obj == TaskEvent.REJECTED)
            return "Rejected";
        else if (obj == TaskEvent.STARTED)
            return "Started";
        else if (obj == TaskEvent.CANCELLED)
            return "Cancelled";
        else if (obj == TaskEvent.COMPLETED)
            return "Completed";
        else if (obj == TaskEvent.UPDATED)
            return "Updated";

        return AppUtils.getStringSafe(R.string.no_data);
    }

    /**
     * STARTED maps to the in-progress icon; each other event uses the icon of the same name.
     */
    public static int getStatusResID(TaskEvent status) {
        if (status == TaskEvent.CREATED)
            return R.drawable.icon_task_history_created;
        else if (status == TaskEvent.ASSIGNED)
            return R.drawable.icon_task_history_assigned;
        else if (status == TaskEvent.RECEIVED)
            return R.drawable.icon_task_history_received;
        else if (status == TaskEvent.READ)
            return R.drawable.icon_task_history_read;
        else if (status == TaskEvent.ACCEPTED)
            return R.drawable.icon_task_history_accepted;
        else if (status == TaskEvent.REJECTED)
            return R.drawable.icon_task_history_rejected;
        else if (status == TaskEvent.STARTED)
            return R.drawable.icon_task_history_in_progress;
        else if (status == TaskEvent.CANCELLED)
            return R.drawable.icon_task_history_cancelled;
        else if (status == TaskEvent.COMPLETED)
            return R.drawable.icon_task_history_completed;
        else if (status == TaskEvent.UPDATED)
            return R.drawable.icon_task_history_updated;

        // Reached only for null, which gets the created icon instead of failing.
        return R.drawable.icon_task_history_created;
    }
}
