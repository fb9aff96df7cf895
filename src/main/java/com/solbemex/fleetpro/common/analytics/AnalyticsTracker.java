/*
 * Sends analytics calls to the Flurry SDK through static methods: session start and end, user id
 * and version, plain events, events with one or two string parameters, and timed events.
 * startSession passes AppProfile's token as the second argument of onStartSession, so AppProfile
 * must hold it before a session begins.
 */
package com.solbemex.fleetpro.common.analytics;

import android.content.Context;

import com.solbemex.fleetpro.common.AppProfile;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    /**
     * 60 * 1000 gives 60 000 ms, which is one minute.
     */
    public static final int SESSION_TIMEOUT_MS = 60 * 1000;

    public static void setUserIdAndVersion(String userId, String version){
        FlurryAgent.setUserId(userId);
        FlurryAgent.setVersionName(version);
    }

    public static void startSession(Context context) {
        FlurryAgent.onStartSession(context, AppProfile.getInstance().getToken());
    }

    public static void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    /**
     * Set user id to specific user
     */
    public static void setUserId(String userId) {
        FlurryAgent.setUserId(userId);
    }

    public static void logEvent(String eventName) {
        // The false argument logs the event as untimed, unlike logTimedEvent.
        FlurryAgent.logEvent(eventName, false);
    }

    public static void logEventWithParam(String eventName, String paramName, String paramValue) {
        // A one-entry map is built for each call, and the event is again logged as untimed.
        Map<String, String> params = new HashMap<String, String>();
        params.put(paramName, paramValue);
        FlurryAgent.logEvent(eventName, params, false);
    }

    public static void logEventWithParams(String eventName, String paramName1, String paramValue1, String paramName2, String paramValue2) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(paramName1, paramValue1);
        // If both parameter names are equal, the second put replaces the first, so only
        // paramValue2 is sent.
        params.put(paramName2, paramValue2);
        FlurryAgent.logEvent(eventName, params, false);
    }

    /**
     * Start a timed event, end it with endTimedEvent
     */
    public static void logTimedEvent(String eventName) {
        FlurryAgent.logEvent(eventName, true);
    }

    /**
     * Paired with logTimedEvent.
     */
    public static void endTimedEvent(String eventName) {
        FlurryAgent.endTimedEvent(eventName);
    }
}
