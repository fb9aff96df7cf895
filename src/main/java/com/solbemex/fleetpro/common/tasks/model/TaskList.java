/*
 * Wraps a list of Task objects for JSON exchange, status counting and sorting. fromJson reads a
 * bare JSON array through TaskListTypeToken and toJson writes the bare list back, so the wrapper
 * itself never appears in the JSON. sortTask chooses one of three comparators from an order
 * constant and sorts the list in place.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskList implements IGson {
    /**
     * Order constants accepted by sortTask; any other value leaves the list unsorted.
     */
    public static final int ORDER_STATUS = 0;
    public static final int ORDER_ASSIGNEE = 1;
    public static final int ORDER_TIME = 2;

    private List<Task> list = new ArrayList<Task>();

    public TaskList() {
        super();
    }

    /**
     * Recreates an empty list if fromJson stored null, for example for the JSON text null, so
     * callers always get a non-null list.
     */
    public List<Task> getList() {
        if (list == null)
            list = new ArrayList<Task>();

        return list;
    }

    /**
     * Keeps the caller's list by reference; null is ignored rather than clearing the current list.
     */
    public void setTaskList(List<Task> taskList) {
        if (taskList != null)
            this.list = taskList;
    }

    public void clearAll() {
        if (list != null)
            list.clear();
    }

    /**
     * Compares by identity, which works for enum constants; a task with a null status only matches
     * a null search value.
     */
    public int getStatusCount(TaskStatus search_status) {
        int count = 0;
        if (list != null) {
            int num_elements = list.size();
            for (int i = 0; i < num_elements; i++) {
                TaskStatus status = list.get(i).getStatus();
                if (status == search_status)
                    count++;
            }
        }
        return count;
    }

    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(list);
    }

    public static TaskList fromJson(String json) {
        try {
            Gson gson = new Gson();
            Type listType = new TaskListTypeToken().getType();
            TaskList TaskList = new TaskList();
            // Can assign null for empty input or the JSON literal null; getList later replaces it
            // with an empty list.
            TaskList.list = gson.fromJson(json, listType);
            return TaskList;

        } catch (Exception e) {
            Log.d(TaskList.class.getName(), e.getMessage());
        }

        // Parse errors yield an empty TaskList, never null.
        return new TaskList();
    }

    public void sortTask(int order_type) {
        Comparator<Task> comparator = null;
        if (order_type == ORDER_STATUS)
            comparator = new TaskOrderComparator(this);
        else if (order_type == ORDER_ASSIGNEE)
            comparator = new TaskUserComparator(this);
        else if (order_type == ORDER_TIME)
            comparator = new TaskPriorityComparator(this);

        // Collections.sort is stable, so tasks that compare equal keep their previous relative
        // order.
        if (list != null && comparator != null)
            Collections.sort(list, comparator);
    }
}
