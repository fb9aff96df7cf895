/*
 * Application base class that starts push registration, storage directories, analytics, update
 * checks and location tracking when the process starts. It keeps process-wide state that other
 * classes reach through getInstance. Visibility and the current activity come from an ActivityHost
 * passed to setActivityTracker. backgrounded is a flag that markBackgrounded and markForeground
 * set. Subclasses supply initialize and may override the empty onLoggedIn, onLoggedOut and
 * beforeExit hooks.
 */
package com.solbemex.fleetpro.common;

import android.app.Activity;
import android.app.Application;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.util.Log;

import com.solbemex.fleetpro.common.account.AccountSession;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.location.LocationTracker;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroupManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.MessageManager;
import com.solbemex.fleetpro.common.type.ActivityHost;
import com.solbemex.fleetpro.common.upgrade.UpdateChecker;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.google.android.gcm.GCMRegistrar;

public abstract class MobileNowApp extends Application {
    public static final boolean LOGGING_ENABLED = true;

    public static final String APP_FUELMAN_KEY = "APP_FUELMAN";
    public static final String APP_UNMC_KEY = "APP_UNMC";
	public static final String FUELMAN_PRO_KEY = "FUELMAN_PRO";

    /**
     * Set in onCreate, so getInstance returns null before the application object is created.
     */
    static MobileNowApp instance;
    static String cachedAppId;

    public static String TAG_APP = "com.solbemex.fleetpro.common.MyApplication ";
    public static String TAG_LOG = "MobileNowApp_LOG ";
    public static String TAG_ERROR = "MobileNowApp_EORROR ";
    public static String TAG_LOG_SERVER = "MobileNowApp_LOG_SERVER ";

    public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    ActivityHost activityTracker;

    /**
     * On any content change it asks ApiClient to send an empty batch, and only while a user is
     * logged in. The null handler passed to super means onChange runs on whichever thread delivers
     * the change.
     */
    class DataChangeObserver extends ContentObserver {
        public DataChangeObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (LoginManager.getInstance().isLoggedIn()) {
                ApiClient.getInstance().sendBatchEmpty();
            }
        }
    }

    DataChangeObserver dataObserver = null;

    public static MobileNowApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before any other startup work so that code called from here can already use
        // getInstance().
        instance = this;
        ApiClient.getInstance().applyStoredServer();
        initDirectories();
        registerPush();

        ProviderRegistry.init(this);

        // Analytics gets the literal "Unregistered" as user id when no account is stored.
        AnalyticsTracker.setUserIdAndVersion(UserSession.getInstance().getAccount() == null ? "Unregistered" :
                        UserSession.getInstance().getAccount(),
                AppUtils.getVersionName());

        UpdateChecker.getInstance().checkForUpdate();
        LocationTracker.getInstance().startLongIntervalGps(this);

        // If a user is already logged in when the process starts, the onLoggedIn hook runs right
        // away.
        if (LoginManager.getInstance().isLoggedIn()) {
            onLoggedIn();
        }
    }

    public void initDirectories() {
        AppUtils.createDirectory(AppUtils.getExternalStoragePath());
        AppUtils.createDirectory(ContactMember.ICON_DIR);
    }

    public void setActivityTracker(ActivityHost activityTracker) {
        this.activityTracker = activityTracker;
    }


    private void registerPush() {
        GCMRegistrar.checkDevice(this);

        // Make sure the manifest was properly set
        GCMRegistrar.checkManifest(this);
        // Get GCM registration id
        final String regId = GCMRegistrar.getRegistrationId(this);

        // Check if regid already presents
        if (regId.equals("")) {
            // Register with GCM
            GCMRegistrar.register(this, GCM_SENDER_ID);
        } else {
            Log.v(TAG_APP, "Already registered :" + regId);
        }
    }

    public String getRegistrationId() {
        return GCMRegistrar.getRegistrationId(this);
    }

    /**
     * True when GCMRegistrar holds a non-empty registration id for this app.
     */
    public boolean isRegistered() {
        String id = GCMRegistrar.getRegistrationId(this);
        return !id.equals("");
    }

    /**
     * The Android id is read once and cached in a static field for all later calls.
     */
    public static String getAppId() {
        if (cachedAppId == null) {
            cachedAppId = AppUtils.getAndroidId();
        }
        return cachedAppId;
    }

    /**
     * Delegates to the ActivityHost and returns null when none has been set.
     */
    public Activity getCurrentActivity() {
        Activity activity = null;
        if (activityTracker != null) {
            activity = activityTracker.getActivity2();
        }
        return activity;
    }

    protected abstract void initialize();

    public boolean isAppVisible() {
        return activityTracker != null && activityTracker.isAttached();
    }

    boolean backgrounded = false;

    public boolean isBackgrounded() {
        return backgrounded;
    }

    public void markBackgrounded() {
        backgrounded = true;
    }

    /**
     * Returning to the foreground also resets the AccountSession.
     */
    public void markForeground() {
        backgrounded = false;
        AccountSession.getInstance().resetSession();
    }

    public void beforeExit() {
    }

    /**
     * Runs the beforeExit hook, then ends the process with System.exit(0), so nothing after this
     * call runs.
     */
    public void exitApp() {
        beforeExit();
        System.exit(0);
    }

    /**
     * Static holders for two typefaces; this class does not assign them.
     */
    public static class Fonts {
        public static Typeface titleTypeface;
        public static Typeface bodyTypeface;
    }


    /**
     * Empties chat messages, contacts, groups, tasks and the user cache, then calls
     * AppStorage.clearKeepingSettings last.
     */
    public void clearCaches() {
        MessageManager.getInstance().clearAllMessages();
        ContactManager.getInstance().clearAll();
        ChatGroupManager.getInstance().clearGroups();
        TaskManager.getInstance().clearTasks();
        UserSession.getInstance().clearCache();

        AppStorage.getInstance().clearKeepingSettings();
    }

    public void unregisterPush() {
        GCMRegistrar.unregister(this);
    }

    public void onLoggedIn() {
    }

    public void onLoggedOut() {
    }


}
