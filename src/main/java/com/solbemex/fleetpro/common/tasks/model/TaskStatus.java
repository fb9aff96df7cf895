/*
 * Lifecycle states of a task with integer codes 1 to 8. The enum offers lookup by code, Gson
 * conversion, a display label, a list icon and an importance ranking used in sorting. The ranking
 * follows the ORDER array rather than the codes, so REJECTED ranks right after CREATED even though
 * its code is 5.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.IGson;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public enum TaskStatus implements IGson {
    CREATED(1),
    ASSIGNED(2),
    DELIVERED(3),
    ACCEPTED(4),
    REJECTED(5),
    INPROGRESS(6),
    COMPLETED(7),
    CANCELLED(8);

    /**
     * Rank table for isMoreImportant, where a lower index sorts earlier. It is a public static
     * non-final array, so changing its contents or order changes every later comparison.
     */
    public static TaskStatus ORDER[] = {CREATED, REJECTED, ASSIGNED, TaskStatus.DELIVERED, ACCEPTED, INPROGRESS,
            COMPLETED, CANCELLED};

    private int value = 0;

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes such as 0 or 9 return null.
     */
    public static TaskStatus fromValue(int value) {
        for (TaskStatus obj : TaskStatus.values()) {
            if (value == obj.getValue())
                return obj;
        }

        return null;
    }

    TaskStatus(int value) {
        this.value = value;
    }

    /**
     * Writes the constant name, such as "INPROGRESS", not the code.
     */
    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * Logs at debug level and returns null on a parse failure.
     */
    public static TaskStatus fromJson(String s) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(s, TaskStatus.class);
        } catch (Exception e) {
            Log.d(TaskStatus.class.getName(), e.getMessage());
            return null;
        }
    }

    /**
     * Every constant has a label, so only null reaches the localized no-data fallback.
     */
    public static String getString(TaskStatus obj) {
        if (obj == TaskStatus.CREATED)
            return "Created";
        else if (obj == TaskStatus.ASSIGNED)
            return "Assigned";
        else if (obj == TaskStatus.DELIVERED)
            return "Delivered";
        else if (obj == TaskStatus.ACCEPTED)
            return "Accepted";
        else if (obj == TaskStatus.REJECTED)
            return "Rejected";
        else if (obj == TaskStatus.INPROGRESS)
            return "Inprogress";
        else if (obj == TaskStatus.CANCELLED)
            return "Cancelled";
        else if (obj == TaskStatus.COMPLETED)
            return "Completed";

        return AppUtils.getStringSafe(R.string.no_data);
    }

    /**
     * ASSIGNED and DELIVERED share the assigned icon, and null also falls back to it.
     */
    public static int getStatusResID(TaskStatus status) {
        if (status == TaskStatus.CREATED)
            return R.drawable.icon_jobs_list_status_unassigned;
        else if (status == TaskStatus.ASSIGNED)
            return R.drawable.icon_jobs_list_status_assigned;
        else if (status == TaskStatus.DELIVERED)
            return R.drawable.icon_jobs_list_status_assigned;
        else if (status == TaskStatus.ACCEPTED)
            return R.drawable.icon_jobs_list_status_accepted;
        else if (status == TaskStatus.REJECTED)
            return R.drawable.icon_jobs_list_status_rejected;
        else if (status == TaskStatus.INPROGRESS)
            return R.drawable.icon_jobs_list_status_in_progress;
        else if (status == TaskStatus.CANCELLED)
            return R.drawable.icon_jobs_list_status_cancelled;
        else if (status == TaskStatus.COMPLETED)
            return R.drawable.icon_jobs_list_status_completed;

        return R.drawable.icon_jobs_list_status_assigned;
    }

    /**
     * Finds each status's index in ORDER and compares the two indices. A null status gets -1 and
     * sorts before all others. For example, a=INPROGRESS (index 5) and b=ACCEPTED (index 4) give
     * 1, so b sorts first.
     */
    public static int isMoreImportant(TaskStatus a, TaskStatus b) {
        int index_a = -1;
        int index_b = -1;

        // Each constant appears once in ORDER, so each argument matches at most one index.
        for (int i = 0; i < ORDER.length; i++) {
            if (a == ORDER[i])
                index_a = i;
            if (b == ORDER[i])
                index_b = i;
        }

        return index_a > index_b ? 1 : (index_a < index_b ? -1 : 0);
    }

}
