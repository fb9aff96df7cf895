/*
 * Holds one shared, mutable set of session values and preference switches, reached through
 * getInstance and replaceable through setInstance. Besides the device id, version, user name,
 * company id, language and token, it carries five on/off switches. Every getter and setter only
 * reads or writes its field, with no checks and no persistence.
 */
package com.solbemex.fleetpro.common;

import android.util.Log;

public class AppProfile {
	/**
	 * Created eagerly when the class loads, so getInstance returns an object unless setInstance
	 * has been given null.
	 */
	private static AppProfile instance = new AppProfile();

	public static AppProfile getInstance() {		
		// Only true after setInstance(null); it logs an error and still returns null, so the
		// caller gets no exception here.
		if (instance == null) {
			Log.e("AppProfile", "AppProfile is not initilized correctly!!!");
		}
		return instance;		
	}
	public static void setInstance(AppProfile appProfile) {
		instance = appProfile;		
	}
	
	// private fields
	private String deviceId;
	private String version;
	private String userName;
	private String companyId;
	private String language;
	private String token;

	/**
	 * Defaults for a fresh profile: location, notifications, auto sync and tips are on, debug is
	 * off.
	 */
	private boolean locationEnabled = true;
	private boolean notificationsEnabled = true;
	private boolean autoSync = true;
	private boolean debugMode = false;
	private boolean showTips = true;

	public AppProfile() {

	}

	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String androidID) {
		this.deviceId = androidID;
	}
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String customerNumber) {
		this.companyId = customerNumber;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	public void setLocationEnabled(boolean locationEnabled) {
		this.locationEnabled = locationEnabled;
	}

	public boolean isNotificationsEnabled() {
		return notificationsEnabled;
	}

	public void setNotificationsEnabled(boolean notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isAutoSync() {
		return autoSync;
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
