/*
 * Wraps a list of TaskUserEvent for JSON exchange and offers a static lookup of the entry for a
 * given user id. fromJson reads a bare JSON array through TaskUserEventListType, and toJson writes
 * the list back in the same shape.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TaskUserEventList implements IGson {
    private List<TaskUserEvent> list = new ArrayList<TaskUserEvent>();

    public TaskUserEventList() {
        super();
    }

    /**
     * Replaces a null list, such as one fromJson left for empty input, with a new empty one.
     */
    public List<TaskUserEvent> getList() {
        if (list == null)
            list = new ArrayList<TaskUserEvent>();

        return list;
    }

    public void clearAll() {
        if (list != null)
            list.clear();
    }

    /**
     * Static, and works on any list rather than this instance's. It returns the first entry whose
     * user id matches, or null for a null, empty or non-matching list.
     */
    public static TaskUserEvent getTaskUserEvent(List<TaskUserEvent> list, long user_id) {
        if (list == null || list.size() == 0)
            return null;

        for (TaskUserEvent o : list) {
            if (o.getUserId() == user_id)
                return o;
        }
        return null;
    }

    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(list);
    }

    public static TaskUserEventList fromJson(String json) {
        try {
            Gson gson = new Gson();
            Type listType = new TaskUserEventListType().getType();
            TaskUserEventList taskUserEventList = new TaskUserEventList();
            // Can store null for empty input; getList covers that case.
            taskUserEventList.list = gson.fromJson(json, listType);
            return taskUserEventList;

        } catch (Exception e) {
            Log.d(TaskUserEventList.class.getName(), e.getMessage());
        }

        // Parse errors give an empty wrapper instead of null.
        return new TaskUserEventList();
    }
}
