/*
 * Request object whose constructor fixes the last-task-event method; it holds only the list of
 * user ids.
 */
package com.solbemex.fleetpro.common.request;

import java.util.List;

/**
 * Payload for the task.getLastTaskEvent call: the users whose latest task event is wanted.
 */
public class GetLastTaskEventRequest extends ServiceRequest {
    /**
     * The list is stored by reference through its setter.
     */
    private List<Long> userIdList;

    public GetLastTaskEventRequest() {
        super(METHOD_GET_LAST_TASK);
    }

    public void setUserIdList(List<Long> userIdList) {
        this.userIdList = userIdList;
    }
}
