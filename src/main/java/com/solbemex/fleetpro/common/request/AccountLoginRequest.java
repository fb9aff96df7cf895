/*
 * Fixes its RPC method in the constructor and holds two strings that stay null until their setters
 * are called.
 */
package com.solbemex.fleetpro.common.request;

/**
 * Payload for the account.accountLogin call: the fuel-card account's user name and password.
 */
public class AccountLoginRequest extends ServiceRequest {
    /**
     * There are no getters; for a field-based JSON writer such as Gson, these field names are the
     * keys written.
     */
    private String username;
    private String password;

    public AccountLoginRequest() {
        super(METHOD_ACCOUNT_LOGIN);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
