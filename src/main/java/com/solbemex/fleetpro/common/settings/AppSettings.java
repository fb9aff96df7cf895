/*
 * Reads and writes two keys in the shared settings file, opening the preferences again through the
 * application object on each call.
 */
package com.solbemex.fleetpro.common.settings;

import android.content.SharedPreferences;

import com.solbemex.fleetpro.common.MobileNowApp;

/**
 * Process-wide singleton for the app's own settings, kept in the shared preferences file that
 * AppSettings2 also uses.
 */
public class AppSettings {

    private final static String SERVER_PREF_KEY = "server";
    private final static String SHARE_LOCATION_PREF_KEY = "share_location";

    /**
     * Created eagerly when the class loads; it holds no state, so every read goes to the
     * preferences.
     */
    private static AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached, so a value written elsewhere to the same file is seen on the next call.
     */
    SharedPreferences prefs() {
        return MobileNowApp.getInstance().getSharedPreferences(AppSettings2.SETTINGS_PREFS_NAME, MobileNowApp.MODE_PRIVATE);
    }

    /**
     * Remembers the name of the server the app talks to.
     */
    public void setServer(String server) {
        // commit writes to storage before returning.
        prefs().edit().putString(SERVER_PREF_KEY, server).commit();
    }

    /**
     * Whether the user's position is shared with the team; on unless turned off.
     */
    public boolean isShareLocation() {
        return prefs().getBoolean(SHARE_LOCATION_PREF_KEY, true);
    }
}
