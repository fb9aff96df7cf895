// Stand-in for GCMBroadcastReceiver of the Google Cloud Messaging client library
// (com.google.android.gcm, gcm.jar), which no registry serves. It passes each registration or
// message broadcast on to the app's GCM intent service, whose class name subclasses may change.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, getIntentServiceClassName(context));
        // No wake lock is taken before the service starts, unlike the library's receiver.
        context.startService(service);
    }

    /**
     * The service is &lt;package&gt;.GCMIntentService unless a subclass says otherwise.
     */
    protected String getIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
