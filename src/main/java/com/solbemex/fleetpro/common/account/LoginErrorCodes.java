/*
 * Error code strings for access-token and login failures, kept as public constants so any code
 * that compares a response's error code uses one shared spelling.
 */
package com.solbemex.fleetpro.common.account;

public class LoginErrorCodes {
    public static final String ACCESS_TOKEN_NOT_FOUND = "error.getaccount.accesstoken.notfound";
    public static final String ACCESS_TOKEN_INCORRECT = "error.getaccount.accesstoken.incorrect";
    public static final String ACCESS_TOKEN_EXPIRED = "error.getaccount.accesstoken.expired";
    public static final String LOGIN_DOMAIN_INVALID = "error.login.username.domain.invalid";
    public static final String LOGIN_CREDENTIAL_INCORRECT = "error.login.credential.incorrect";
    public static final String LOGIN_USERNAME_NOT_FOUND = "error.login.username.notfound";
}
