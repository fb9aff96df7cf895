/*
 * Wraps a method name and a parameter list and turns the whole object into JSON with Gson.
 */
package com.solbemex.fleetpro.common.request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON-RPC envelope: {"method":"...","params":[...]}, each param serialized by Gson from its
 * own class.
 */
public class RPCRequest {
    private String method;
    /**
     * Starts as an empty list, so a request that never calls setParams still writes "params":[].
     */
    private List<?> params = new ArrayList<Object>();

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(List<?> params) {
        this.params = params;
    }

    public String toJson() {
        // A new Gson is built for every call and writes this object's fields.
        return new Gson().toJson(this);
    }
}
