// Stand-in for GCMBaseIntentService of the Google Cloud Messaging client library
// (com.google.android.gcm, gcm.jar), which no registry serves. It turns the intents passed on by
// GCMBroadcastReceiver into onRegistered, onUnregistered, onError and onMessage calls, on the
// IntentService worker thread.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
            if (regId != null) {
                // GCMRegistrar.register has already saved it
                onRegistered(context, regId);
            } else if (unregistered != null) {
                onUnregistered(context, unregistered);
            } else {
                String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
                // Errors go straight to onError with no retry; the library retries
                // SERVICE_NOT_AVAILABLE with backoff when onRecoverableError allows it.
                onError(context, error != null ? error : "SERVICE_NOT_AVAILABLE");
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
            // Deleted-messages notices also land here; the library sends them to
            // onDeletedMessages.
            onMessage(context, intent);
        }
    }
}
