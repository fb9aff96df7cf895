// Stand-in for FlurryAgent of the Flurry Analytics SDK (com.flurry.android), which no registry
// serves. Analytics is not rebuilt: sessions and events are only written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "start session " + context.getClass().getSimpleName() + " key " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "end session " + context.getClass().getSimpleName());
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "user id " + userId);
    }

    public static void setVersionName(String versionName) {
        Log.d(TAG, "version " + versionName);
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.d(TAG, (timed ? "timed event " : "event ") + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.d(TAG, (timed ? "timed event " : "event ") + eventId + " " + parameters);
    }

    /**
     * No timer runs, so no duration is recorded, unlike the Flurry SDK, which times the event from
     * logEvent to this call.
     */
    public static void endTimedEvent(String eventId) {
        Log.d(TAG, "end timed event " + eventId);
    }
}
