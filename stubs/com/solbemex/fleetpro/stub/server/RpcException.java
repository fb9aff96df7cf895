// Stand-in for the company's JSON-RPC backend (see BackendServer): a refused call.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonObject;

/**
 * Thrown by a method to refuse the call; it is answered as
 * {"success":false,"error":{"code":..,"message":..}}.
 */
public class RpcException extends Exception {
    public static final String INVALID_SESSION = "ERROR_INVALID_SESSION_ID";
    public static final String NO_RECORD_USER = "ERROR_NO_RECORD_USER";
    public static final String INVALID_LOGIN = "ERROR_INVALID_LOGIN";
    public static final String LOGIN_NAME_IN_USE = "ERROR_LOGIN_NAME_IN_USE";
    public static final String INVALID_PARAMETER = "ERROR_INVALID_PARAMETER";
    public static final String PERMISSION_DENIED = "ERROR_PERMISSION_DENIED";
    public static final String UNKNOWN_METHOD = "ERROR_UNKNOWN_METHOD";

    private final String code;

    public RpcException(String code, String message) {
        super(message);
        this.code = code;
    }

    /** The failed result object of this refusal. */
    public JsonObject toResult() {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", getMessage());
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.add("error", error);
        return result;
    }

    public static RpcException invalidSession() {
        return new RpcException(INVALID_SESSION, "Your session has ended. Please log in again.");
    }

    public static RpcException invalidParameter(String message) {
        return new RpcException(INVALID_PARAMETER, message);
    }

    public static RpcException managersOnly() {
        return new RpcException(PERMISSION_DENIED, "Only a company manager can do this.");
    }
}
