/*
 * Request object whose constructor fixes the account.getAccount method; both fields stay null
 * until their setters run.
 */
package com.solbemex.fleetpro.common.request;

/**
 * Payload for the account.getAccount call, carrying the account login's user name and token.
 */
public class GetAccountRequest extends ServiceRequest {
    private String username;
    private String accessToken;

    /**
     * The method name is set here once, and this class offers no way to change it.
     */
    public GetAccountRequest() {
        super(METHOD_GET_ACCOUNT);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
