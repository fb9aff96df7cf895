/*
 * Receives push messages, refreshes the app data named by the message's module and posts a
 * notification that opens SlideMainActivity. LIBGCMBroadcastReceiver routes pushes here, and
 * onMessage ignores them unless a user is logged in. onMessage reads the Message and Module
 * extras, triggers a chat, job or user sync, and passes a fragment index to showNotification.
 * Notification ids come from the static counter notificationId, which grows by one per
 * notification. cancelNotifications uses that counter to tell whether anything was posted.
 */
package com.solbemex.fleetpro.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.request.JobRequest;
import com.solbemex.fleetpro.common.request.UserSyncRequest;
import com.solbemex.fleetpro.common.teamchat.talk.ChatRequestHandler;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * Starting value for notificationId; a counter value above it means this process has posted at
     * least one notification.
     */
    public final static int MAX_NOTIFICATION_ID_BASE = 1000;

    public static final int NOTIFICATION_ID_LIMIT = 2000;

    private final static int TYPE_CHAT = 0;
    private final static int TYPE_TASK = 1;
    private final static int TYPE_TEAM = 2;

    /**
     * Shared by every service instance in the process and advanced in showNotification, so each
     * push gets a distinct id and does not replace the previous notification.
     */
    public static int notificationId = MAX_NOTIFICATION_ID_BASE;

    public static String TAG = "com.solbemex.fleetpro.common.login.teamchat.p2talk.GCMIntentService";

    private Context context;

    /**
     * The index in this array is the switch case in onMessage: 0 chat, 1 task, 2 team, and a
     * module string must match exactly, including case.
     */
    CharSequence[] moduleNames = {"CHAT", "TASK", "TEAM"};

    public GCMIntentService() {
        super(MobileNowApp.GCM_SENDER_ID);
    }

    @Override
    protected void onError(Context context, String errorId) {
        this.context = context;
        Log.i(TAG, errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        this.context = context;

        Log.v(TAG, MobileNowApp.TAG_ERROR + "GCMIntentService: received a push.");

        if (false == LoginManager.getInstance().isLoggedIn()) {
            return;
        }

        String msg = "";

        String strModule = "";

        int notify_type = TYPE_CHAT;

        // A push without extras makes getExtras() return null and lands in the catch, leaving both
        // strings empty so the fallbacks below apply.
        try {
            msg = intent.getExtras().getString("Message");
            strModule = intent.getExtras().getString("Module");
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, MobileNowApp.TAG_ERROR + "GCMIntentService: " + e.toString());
        }

        // A null text or one of zero or one character is replaced by the stock new-message string.
        if (msg == null || msg.length() <= 1) {
            msg = AppUtils.getStringSafe(R.string.new_message);
        }
        // A missing or one-character module refreshes both chat and jobs, and the notification
        // keeps type 0.
        if (strModule != null && strModule.length() > 1) {
            int moduleIndex = 0;
            for (moduleIndex = 0; moduleIndex < moduleNames.length; ++moduleIndex) {
                if (moduleNames[moduleIndex].equals(strModule)) {
                    break;
                }
            }
            // Unknown modules are handled like chat messages
            if (moduleIndex >= moduleNames.length) {
                moduleIndex = 0;
            }
            // notify_type becomes the fragment index sent to SlideMainActivity: for example Module
            // "TASK" gives index 1, so a job sync runs and the notification opens index 2.
            switch (moduleIndex) {
                case 0:
                    refreshTeamChat();
                    notify_type = 4;
                    break;
                case 1:
                    syncJobs();
                    notify_type = 2;
                    break;
                case 2:
                    syncUser();
                    notify_type = 2;
                    break;
                default:
                    refreshTeamChat();
            }
        } else {
            refreshTeamChat();
            syncJobs();
        }

        Log.v(TAG, MobileNowApp.TAG_APP + "push message: " + msg);
        Log.v(TAG, MobileNowApp.TAG_APP + "push type:" + strModule);
        // Notifies user
        showNotification(msg, notify_type);
    }

    private void syncUser() {
        UserSyncRequest.getInstance().sync();
    }

    private void syncJobs() {
        JobRequest.getInstance().sync();
    }

    private void refreshTeamChat() {
        ChatRequestHandler.getInstance().register();
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        Log.v(TAG, "register id: " + regId);
        this.context = context;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        Log.v(TAG, "unregister id: " + regId);
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    private void showNotification(String message, int type) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, SlideMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_INTENT_FRAGMENT_INDEX", type);
        // The request code is the tab index, so each tab gets its own PendingIntent and its
        // extras keep that tab's type.
        PendingIntent appIntent = PendingIntent.getActivity(this, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification mNotification = new Notification.Builder(this).setSmallIcon(R.drawable.app_icon).setTicker(message)
                .setWhen(0).setContentTitle(getText(R.string.app_name)).setContentText(message)
                .setContentIntent(appIntent).build();
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // Post-increment, so the first notification uses id 1000 and the next uses 1001.
        mNotificationManager.notify(notificationId++, mNotification);

        AppUtils.vibrate2(500);
    }

    public static void cancelNotifications() {
        // Cancels every notification of the app, not only pushes, and only once the counter shows
        // that at least one was posted.
        if (notificationId > MAX_NOTIFICATION_ID_BASE) {
            ((NotificationManager) MobileNowApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
