/*
 * Carries the per-call session details that ServiceRequest subclasses attach: last update time,
 * user id and session id. It serialises to and from JSON with Gson, and fromJson yields null on a
 * parse failure.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

public class RequestContext {
    /**
     * The fields are primitive longs and default to 0 when never set, and Gson still writes them.
     * Subclasses in this package can reach them directly.
     */
    protected long lastUpdateTime;
    protected long userId;
    protected String sessionId;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static RequestContext fromJson(String s) {
        RequestContext requestContext;
        try {
            requestContext = new Gson().fromJson(s, RequestContext.class);
        } catch (Exception e) {
            Log.d(RequestContext.class.getName(), e.getMessage());
            requestContext = null;
        }
        return requestContext;
    }
}
