/*
 * Wraps a Task for an update call under METHOD_UPDATE_TASK. Gson writes the task as a nested
 * object, and fromJson reads the request back.
 */
package com.solbemex.fleetpro.common.request;

import com.solbemex.fleetpro.common.tasks.model.Task;
import com.google.gson.Gson;

public class UpdateTaskRequest extends ServiceRequest {
    private Task task;

    public UpdateTaskRequest() {
        super(METHOD_UPDATE_TASK);
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    /**
     * Any parse exception is dropped without logging, so a null return gives no clue why parsing
     * failed.
     */
    public static UpdateTaskRequest fromJson(String s) {
        UpdateTaskRequest request = null;
        try {
            request = new Gson().fromJson(s, UpdateTaskRequest.class);
        } catch (Exception e) {
        }

        return request;
    }

}
