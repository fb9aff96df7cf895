// Stand-in for GCMRegistrar of the Google Cloud Messaging client library (com.google.android.gcm,
// gcm.jar), which no registry serves. No push service is contacted: register() makes up a
// registration id, stores it in SharedPreferences and hands it to the app's GCM intent service
// through the app's own GCMBroadcastReceiver, as a registration reply would arrive.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private static final String PREFS_NAME = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * The stand-in needs no push service on the device, so every device passes.
     */
    public static void checkDevice(Context context) {
    }

    /**
     * Throws when no receiver of the app's package takes the registration and message broadcasts.
     */
    public static void checkManifest(Context context) {
        // Only the receivers are checked; the library also requires the app's C2D_MESSAGE
        // permission and receivers guarded by the SEND permission.
        for (String action : new String[]{ACTION_REGISTRATION, ACTION_RECEIVE}) {
            Intent intent = new Intent(action).setPackage(context.getPackageName());
            if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
                throw new IllegalStateException("No receiver for " + action + " in the manifest of "
                        + context.getPackageName());
            }
        }
    }

    /**
     * Returns "" when the app is not registered.
     */
    public static String getRegistrationId(Context context) {
        // An id saved before an app version change is still returned; the library then treats the
        // app as unregistered.
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        // The sender ids are ignored.
        String regId = "standin-" + UUID.randomUUID();
        setRegistrationId(context, regId);
        context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, regId));
    }

    public static void unregister(Context context) {
        String regId = getRegistrationId(context);
        setRegistrationId(context, "");
        context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
                .putExtra(EXTRA_UNREGISTERED, regId));
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
