/*
 * Request object for the cards call; the constructor fixes the method, and the credentials and
 * customer id list are set separately.
 */
package com.solbemex.fleetpro.common.request;

import java.util.List;

/**
 * Payload for the account.getCards call: the cards of the customers whose ids are listed.
 */
public class GetCardsRequest extends ServiceRequest {
    private String username;
    private String accessToken;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up in this
     * request.
     */
    private List<String> customerIds;

    public GetCardsRequest() {
        super(METHOD_GET_CARDS);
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
