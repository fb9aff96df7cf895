/*
 * Request object whose constructor fixes the lock-reasons method; both fields stay null until
 * their setters run.
 */
package com.solbemex.fleetpro.common.request;

/**
 * Payload for the account.getCardLockReasons call, carrying the account login's user name and
 * token.
 */
public class GetCardLockReasonsRequest extends ServiceRequest {
    /**
     * There are no getters; the field names are the keys a field-based JSON writer emits.
     */
    private String username;
    private String accessToken;

    public GetCardLockReasonsRequest() {
        super(METHOD_GET_LOCK_REASONS);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
