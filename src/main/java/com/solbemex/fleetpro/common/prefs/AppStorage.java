/*
 * Key-value store for app data: one shared instance over a DataStore named root_db. Keys are the
 * string constants declared here. getString casts whatever get returns. The put methods treat a
 * null value as a removal, so a stored null and a never-stored key read back the same.
 * clearKeepingSettings wipes the store but carries a fixed set of timecard, server, terms,
 * introduction and account keys across the wipe.
 */
package com.solbemex.fleetpro.common.prefs;

public class AppStorage {
    /**
     * Data is found by the exact key string, so altering any value here loses access to data
     * already saved under the old string.
     */
    public final static String USER_STATUS_LIST = "KEY_USER_STATUS_LIST";
    public final static String USER_GPS_LIST = "KEY_USER_GPS_LIST";
    public final static String LOGIN_NAME = "KEY_LOGIN_NAME";
    public final static String PASSWORD = "KEY_PASSWORD";
    public final static String DEVICE_LIST = "KEY_DEVICE_LIST";
    public final static String SERVER = "KEY_SERVER";
    public final static String USER_ACCEPT_TERMS = "KEY_USER_ACCEPT_TERMS";
    public final static String USER_INTRODUCTION = "KEY_USER_INTRODUCTION";
    public final static String USER_DATA = "KEY_USER_DATA";
    public final static String LAST_TIMECARD_INFO = "KEY_LAST_TIMECARD_INFO9";
    public final static String TIMECARD_HISTORY = "KEY_TIMECARD_HISTORY9";
    public final static String TIMECARD_TODAY = "KEY_TIMECARD_TODAY9";
    public final static String TIMECARD_WEEK = "KEY_TIMECARD_WEEK9";
    public final static String TIMECARD_MONTH = "KEY_TIMECARD_MONTH9";
    public final static String TIMECARD_HOURRATE = "KEY_TIMECARD_HOURRATE9";
    public final static String LOGIN_ACCOUNT_HISTORY = "KEY_LOGIN_ACCOUNT_HISTORY";
    public final static String ACCOUNT_NAME = "KEY_ACCOUNT_NAME";
    public final static String ACCOUNT_PASSWORD = "KEY_ACCOUNT_PASSWORD";
    public final static String ACCOUNT_TOKEN = "KEY_ACCOUNT_TOKEN";
    public final static String ACCOUNT_TOKEN_TTL = "KYE_ACCOUNT_TOKEN_TTL";
    public final static String ACCOUNT_TOKEN_BASE = "KYE_ACCOUNT_TOKEN_BASE";
    public final static String ACCOUNT_LOCK_REASONS = "KEY_ACCOUNT_LOCK_REASONS";
    public final static String ACCOUNT_DOMAIN_USERNAME = "KEY_ACCOUNT_DOMAIN_USERNAME";
    public final static String ACCOUNT_DISABLE_LOCK = "KEY_ACCOUNT_DISABLE_LOCK";
    public final static String ACCOUNT_DISABLE_UNLOCK = "KEY_ACCOUNT_DISABLE_UNLOCK";
    public final static String ACCOUNT_DISABLE_RESETDRIVERID = "KEY_ACCOUNT_DISABLE_RESETDRIVERID";
    public final static String TASK_LIST = "KEY_TASK_LIST";
    public final static String USER_LIST = "KEY_USER_LIST";

    /**
     * Built when the class loads, which opens the DataStore at that time.
     */
    static AppStorage instance = new AppStorage();

    
    DataStore database;
    
    public static AppStorage getInstance() {
        return instance;
    }

    AppStorage() {        
        database = new DataStore("root_db");
    }
    
    public Object get(String key) {
        // A null key returns null without touching the store.
        if (key != null) {
            return database.get(key);            
        }
        return null;
    }

    public String getString(String key) {
        if (key != null) {
            // The cast throws ClassCastException if the key holds a non-String, for example a
            // value stored through putObject.
            return (String) database.get(key);            
        } 
        return null;
    }
    
    public void putString(String key, String value) {
        // A null value deletes the key instead of storing null.
        if (value == null) {
            remove(key);
        } else {
            database.put(key, value);
        }
    }
    
    public void putObject(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            database.put(key, value);
        }
    }
    
    public void remove(String key) {
        database.remove(key);        
    }

    public void clearKeepingSettings() {
        // Only keys listed here survive the clear; a key left out, such as USER_DATA or TASK_LIST,
        // is lost.
        String keepings[] = {
                LAST_TIMECARD_INFO, TIMECARD_HISTORY, TIMECARD_TODAY,
                TIMECARD_WEEK, TIMECARD_MONTH, TIMECARD_HOURRATE,
                SERVER, USER_ACCEPT_TERMS, USER_INTRODUCTION, 
                ACCOUNT_NAME, ACCOUNT_PASSWORD, ACCOUNT_TOKEN, ACCOUNT_TOKEN_TTL, ACCOUNT_TOKEN_BASE, ACCOUNT_LOCK_REASONS,
                ACCOUNT_DOMAIN_USERNAME, ACCOUNT_DISABLE_LOCK, ACCOUNT_DISABLE_UNLOCK, ACCOUNT_DISABLE_RESETDRIVERID, LOGIN_ACCOUNT_HISTORY,
        };
        // Values are read into a parallel array before the clear, with index i matching
        // keepings[i]; clearing first would lose them.
        Object values[] = new Object[keepings.length];
        for (int i = 0; i < keepings.length; i++) {
            values[i] = get(keepings[i]);
        }
        database.clear();
        for (int i = 0; i < keepings.length; i++) {
            // This goes through putObject, so a kept key that had no value (get returned null) is
            // removed rather than written, and stays absent as before.
            putObject(keepings[i], values[i]);
        }
    }
    
}
