/*
 * Keeps the signed-in account's state in the shared AppStorage key store, so every getter reads
 * storage afresh and no field of this object holds session data. A login stores the name and calls
 * saveToken, which stamps the current time as the token base. isTokenExpired compares base plus
 * TTL with the clock, and refreshTokenBase moves the base to now so the window restarts. Domain
 * and username are split out of one stored string, and the three lock flags fall back to the
 * stored lock-reason list until set explicitly.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.account.model.LockReasonList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.prefs.AppStorage;

public class AccountSession {

	public static final String BACKEND_NAME = "FleetNet";
	public static final String APP_NAME = "iFleet";

	// Error Codes
	public static final String ERROR_AUTH_INVALID = "error.authentication.invalid";
	public static final String ERROR_SERVER_GENERIC = "error.server.generic";
	/**
	 * 30 * 60 * 1000 = 1,800,000 milliseconds, thirty minutes, in the same unit that
	 * isTokenExpired compares against the clock.
	 */
	public static final long DEFAULT_TOKEN_TTL = 30 * 60 * 1000;

	/**
	 * Created eagerly at class load; nothing shown assigns null, so the check in getInstance never
	 * creates a second object.
	 */
	private static AccountSession instance = new AccountSession();

	private AccountSession() {

	}

	public static synchronized AccountSession getInstance() {
		if (instance == null) {
			instance = new AccountSession();
		}
		return instance;
	}

	/**
	 * Only checks that a name and a token are stored; expiry is added by needsLogin.
	 */
	public boolean isLoggedIn() {
		return (AppStorage.getInstance()
				.getString("KEY_ACCOUNT_NAME") != null && AppStorage
				.getInstance().getString("KEY_ACCOUNT_TOKEN") != null);
	}

	public boolean needsLogin() {
		return !this.isLoggedIn() || this.isTokenExpired();
	}

	/**
	 * Only the token and its two timing entries go; name, password, domain username and lock data
	 * stay stored.
	 */
	public void resetSession() {
		this.clearToken();
	}

	public void logout() {
		this.resetSession();
		AnalyticsTracker.logEvent("ACTION_ACCOUNT_LOGOUT");
	}

	public String getAccountName() {
		return AppStorage.getInstance()
				.getString("KEY_ACCOUNT_NAME");
	}

	public void setAccountName(String name) {
		AppStorage.getInstance().putString("KEY_ACCOUNT_NAME", name);
	}

	public String getAccountPassword() {
		return AppStorage.getInstance().getString(
				"KEY_ACCOUNT_PASSWORD");
	}

	public void setAccountPassword(String password) {
		AppStorage.getInstance().putString("KEY_ACCOUNT_PASSWORD",
				password);
	}

	public String getToken() {
		return AppStorage.getInstance().getString(
				"KEY_ACCOUNT_TOKEN");
	}

	/**
	 * The base is taken now, so the TTL counts from when the token is saved: saving at time T with
	 * DEFAULT_TOKEN_TTL expires it once the clock passes T + 1,800,000.
	 */
	public void saveToken(String token, long ttl) {
		AppStorage.getInstance().putString("KEY_ACCOUNT_TOKEN", token);
		AppStorage.getInstance().putObject("KYE_ACCOUNT_TOKEN_BASE",
				Long.valueOf(System.currentTimeMillis()));
		AppStorage.getInstance().putObject("KYE_ACCOUNT_TOKEN_TTL",
				Long.valueOf(ttl));
	}

	public void clearToken() {
		AppStorage.getInstance().remove("KEY_ACCOUNT_TOKEN");
		AppStorage.getInstance().remove("KYE_ACCOUNT_TOKEN_TTL");
		AppStorage.getInstance().remove("KYE_ACCOUNT_TOKEN_BASE");
	}

	public void refreshTokenBase() {
		AppStorage.getInstance().putObject("KYE_ACCOUNT_TOKEN_BASE",
				Long.valueOf(System.currentTimeMillis()));
	}

	/**
	 * A missing base or TTL counts as expired, so a cleared or never-saved token always needs
	 * login. With base 1,000,000 and TTL 1,800,000, time 2,800,000 is still valid because the
	 * comparison is strict; 2,800,001 is expired.
	 */
	public boolean isTokenExpired() {
		if (AppStorage.getInstance().get("KYE_ACCOUNT_TOKEN_BASE") == null
				|| AppStorage.getInstance().get("KYE_ACCOUNT_TOKEN_TTL") == null) {
			return true;
		}
		long tokenBase = ((Long) AppStorage.getInstance().get("KYE_ACCOUNT_TOKEN_BASE")).longValue();
		long tokenTTL = ((Long) AppStorage.getInstance().get("KYE_ACCOUNT_TOKEN_TTL")).longValue();
		return (tokenBase + tokenTTL < System.currentTimeMillis());
	}

	public LockReasonList getLockReasons() {
		String lockReasons = AppStorage.getInstance().getString(
				"KEY_ACCOUNT_LOCK_REASONS");
		return LockReasonList.fromJson(lockReasons);
	}

	public void setLockReasons(String reasonsJSon) {
		AppStorage.getInstance().putString(
				"KEY_ACCOUNT_LOCK_REASONS", reasonsJSon);
	}

	public String getDomainUsername() {
		return AppStorage.getInstance().getString(
				"KEY_ACCOUNT_DOMAIN_USERNAME");
	}

	public void setDomainUsername(String username) {
		AppStorage.getInstance().putString(
				"KEY_ACCOUNT_DOMAIN_USERNAME", username);
	}

	public String getDomain() {
		String domainUsername = this.getDomainUsername();
		if (domainUsername != null) {
			int slash = domainUsername.indexOf('\\');
			if (slash != -1) {
				return domainUsername.substring(0, slash);
			}
		}
		return null;
	}

	/**
	 * Takes everything after the first backslash, so CORP\a\b gives a\b; without a backslash it
	 * returns null rather than the whole string.
	 */
	public String getUsername() {
		String domainUsername = this.getDomainUsername();
		if (domainUsername != null) {
			int slash = domainUsername.indexOf('\\');
			if (slash != -1) {
				return domainUsername.substring(slash + 1,
						domainUsername.length());
			}
		}
		return null;
	}

	public void setDisableLock(boolean disableLock) {
		AppStorage.getInstance().putObject(
				"KEY_ACCOUNT_DISABLE_LOCK", Boolean.valueOf(disableLock));
	}

	/**
	 * An explicit stored Boolean wins; otherwise the flag comes from the lock-reason list. The two
	 * methods below follow the same order.
	 */
	public boolean isDisableLock() {
		if (AppStorage.getInstance().get("KEY_ACCOUNT_DISABLE_LOCK") == null) {
			LockReasonList lockReasons = this.getLockReasons();
			return lockReasons.disableLock;
		} else {
			boolean disableLock = ((Boolean) AppStorage.getInstance().get(
					"KEY_ACCOUNT_DISABLE_LOCK")).booleanValue();
			return disableLock;
		}
	}

	public void setDisableUnlock(boolean disableUnlock) {
		AppStorage.getInstance().putObject(
				"KEY_ACCOUNT_DISABLE_UNLOCK", Boolean.valueOf(disableUnlock));
	}

	public boolean isDisableUnlock() {
		if (AppStorage.getInstance().get("KEY_ACCOUNT_DISABLE_UNLOCK") == null) {
			LockReasonList lockReasons = this.getLockReasons();
			return lockReasons.disableUnlock;
		} else {
			boolean disableUnlock = ((Boolean) AppStorage.getInstance().get(
					"KEY_ACCOUNT_DISABLE_UNLOCK")).booleanValue();
			return disableUnlock;
		}
	}

	public void setDisableResetDriverId(boolean disableResetDriverId) {
		AppStorage.getInstance().putObject(
				"KEY_ACCOUNT_DISABLE_RESETDRIVERID", Boolean.valueOf(disableResetDriverId));
	}

	public boolean isDisableResetDriverId() {
		if (AppStorage.getInstance().get(
				"KEY_ACCOUNT_DISABLE_RESETDRIVERID") == null) {
			LockReasonList lockReasons = this.getLockReasons();
			return lockReasons.disableResetDriverId;
		} else {
			boolean disableResetDriverId = ((Boolean) AppStorage.getInstance()
					.get("KEY_ACCOUNT_DISABLE_RESETDRIVERID"))
					.booleanValue();
			return disableResetDriverId;
		}
	}

}
