/*
 * Request object whose constructor fixes the latest-location method; it holds only the list of
 * user ids.
 */
package com.solbemex.fleetpro.common.request;

import java.util.List;

/**
 * Payload for the location.getLatestLocation call: the users whose latest GPS fix is wanted.
 */
public class GetLastLocationRequest extends ServiceRequest {
    /**
     * The setter keeps a reference to the caller's list, not a copy.
     */
    private List<Long> userIdList;

    public GetLastLocationRequest() {
        super(METHOD_GET_LAST_LOCATION);
    }

    public void setUserIdList(List<Long> userIdList) {
        this.userIdList = userIdList;
    }
}
