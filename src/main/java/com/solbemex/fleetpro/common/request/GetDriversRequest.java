/*
 * Request object for the drivers call; the constructor fixes the method, and the credentials and
 * customer id list are set separately.
 */
package com.solbemex.fleetpro.common.request;

import java.util.List;

/**
 * Payload for the account.getDrivers call: the drivers of the customers whose ids are listed.
 */
public class GetDriversRequest extends ServiceRequest {
    private String username;
    private String accessToken;
    /**
     * The setter keeps the caller's list object, not a copy of its contents.
     */
    private List<String> customerIds;

    public GetDriversRequest() {
        super(METHOD_GET_DRIVERS);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCustomIDs(List<String> customerIds) {
        this.customerIds = customerIds;
    }
}
