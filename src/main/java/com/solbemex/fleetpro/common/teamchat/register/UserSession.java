/*
 * Keeps the signed-in user's profile values in one process-wide instance and mirrors each one into
 * AppStorage so it survives restarts. Setters write the in-memory field and the store together,
 * and string getters read the store only while their field is still null, then cache what they
 * read. Boolean flags and update timestamps are read from the store on each call, except terms and
 * introduction, which return at once when already true in memory. Avatar images are files under
 * the external storage path: an edited picture waits in a temporary file until commitTempAvatar
 * copies it over the main one, and the decoded bitmap is cached until a save or commit clears it.
 */
package com.solbemex.fleetpro.common.teamchat.register;

import android.graphics.Bitmap;
import android.util.Base64;

import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.FileUtil;

import java.io.File;

public class UserSession {
	/**
	 * Created when the class loads; the private constructor means getInstance always hands out
	 * this same object.
	 */
	private static UserSession		instance				= new UserSession();
	
	private String					userId					= null;
	
	public final String				userIdKey				= "KEY_USER_ID";
	/**
	 * Keys for per-area timestamps, used through saveTime, getUpdateTime and resetUpdateTime.
	 */
	public static final String		UPDATE_USER_TIME_KEY	= "KEY_UPDATE_USER_TIME";
	public static final String		UPDATE_TASK_TIME_KEY	= "KEY_UPDATE_TASK_TIME";
	public static final String		UPDATE_TEAMCHAT_TIME_KEY= "KEY_UPDATE_TEAMCHAT_TIME";
	
	public final String passwordKey = "KEY_USER_PASSWORD";
	private String account = null;
	public final String accountKey = "KEY_USER_ACCOUNT";
	
	private String sessionId = null;
	public final String sessionIdKey = "KEY_USER_SESSION_ID";
	
	private String ptn = null;
	public final String ptnKey = "KEY_USER_PTN";
	
	private String password2 = null;
	public final String nicknameKey = "KEY_USER_NICKNAME";
	private String nickname = null;

	private long updateTime = 0;

	public final String verifyKey = "KEY_USER_IF_VERIFY";
	public final String fuelTypeKey = "KEY_FUEL_TYPE_SETTING";
	
	public final String avatarFileName = "usericon.jpg";
	public final String tempAvatarFileName = "temp_usericon.jpg";
	
	Bitmap avatar;
	
	private UserSession() {
		
	}
	
	public static UserSession getInstance() {
		return instance;
	}
	
	/**
	 * Deletes the whole external storage directory, including both avatar files, then recreates it
	 * empty so later avatar saves still have a parent folder. Only the nickname cache and
	 * updateTime are reset; the other cached fields keep their values.
	 */
	public void clearCache() {
		File file = new File(AppUtils.getExternalStoragePath());
		if (file.exists()) {
			try {
				FileUtil.deleteRecursively(file);
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		updateTime = 0;
		nickname = null;
	}
	
	private boolean acceptedTerms = false;
	
	private boolean				introductionShown	= false;
	
	/**
	 * Stores the flag both in memory and under its own key so isAcceptTerms can answer without the
	 * store once it is true.
	 */
	public void setAcceptTerms(boolean accept) {
		acceptedTerms = accept;
		AppStorage.getInstance().putObject("KEY_USER_ACCEPT_TERMS", accept);
	}
	
	public void setIntroductionShown(boolean accept) {
		introductionShown = accept;
		AppStorage.getInstance().putObject("KEY_USER_INTRODUCTION", accept);
	}
	
	public void setUserId(String value) {
		userId = value;
		AppStorage.getInstance().putString(userIdKey, value);
	}
	
	public void setNickname(String value) {
		nickname = value;
		AppStorage.getInstance().putString(nicknameKey, value);
	}
	
	public void setAccount(String value) {
		account = value;
		AppStorage.getInstance().putString(accountKey, value);
	}
	
	public void setPassword(String value) {
		this.password2 = value;
		AppStorage.getInstance().putString(passwordKey, value);
	}
	
	public void setPtn(String value) {
		ptn = value;
		AppStorage.getInstance().putString(ptnKey, value);
	}
	
	public void setSessionId(String value) {
		sessionId = value;
		AppStorage.getInstance().putString(sessionIdKey, value);
	}
	
	
	/**
	 * Not cached in memory; isVerified reads the store on every call.
	 */
	public void setVerified(boolean value) {
		AppStorage.getInstance().putObject(verifyKey, value);
	}
	
	public void setFuelTypeSetting(boolean isFuelTypeSetting) {
		AppStorage.getInstance().putObject(fuelTypeKey, isFuelTypeSetting);
	}
	
	/**
	 * The long is boxed to a Long by putObject, which is the type getUpdateTime casts back to.
	 */
	public void saveTime(String key, long time) {
		AppStorage.getInstance().putObject(key, time);
	}
	
	/**
	 * With a key, only that timestamp is zeroed; with null, the three known timestamp keys are
	 * zeroed first.
	 */
	public void resetUpdateTime(String key) {
		if (key == null) {
			saveTime(UPDATE_USER_TIME_KEY, 0);
			saveTime(UPDATE_TASK_TIME_KEY, 0);
			saveTime(UPDATE_TEAMCHAT_TIME_KEY, 0);
		}
		
		saveTime(key, 0);
	}
	
	/**
	 * A null read from the store leaves the field null, so the store is asked again on the next
	 * call.
	 */
	public String getNickname() {
		if (nickname == null) {
			nickname = AppStorage.getInstance().getString(nicknameKey);
		}
		return nickname;
	}
	
	public String getAccount() {
		if (account == null) {
			account = AppStorage.getInstance().getString(accountKey);
		}

		return account;
	}
	
	public String getPassword() {
		if (password2 == null) {
			password2 = AppStorage.getInstance().getString(passwordKey);
		}
		return password2;
	}
	
	public String getPtn() {
		if (ptn == null) {
			ptn = AppStorage.getInstance().getString(ptnKey);
		}
		return ptn;
	}
	
	public String getSessionId() {
		if (sessionId == null) {
			sessionId = AppStorage.getInstance().getString(sessionIdKey);
		}
		return sessionId;
	}
	
	/**
	 * Once true in memory the store is skipped; otherwise an absent value counts as false.
	 */
	public boolean isAcceptTerms() {
		if (acceptedTerms) {
			return true;
		}
		Object ret = AppStorage.getInstance().get("KEY_USER_ACCEPT_TERMS");
		return (ret == null) ? false : (Boolean) ret;
	}
	
	public boolean isIntroductionShown() {
		if (introductionShown) {
			return true;
		}
		Object ret = AppStorage.getInstance().get("KEY_USER_INTRODUCTION");
		return (ret == null) ? false : (Boolean) ret;
	}
	
	public boolean isVerified() {
		Object ret = AppStorage.getInstance().get(verifyKey);
		return (ret == null) ? false : (Boolean) ret;
	}
	
	public boolean isFuelTypeSetting() {
		Object ret = AppStorage.getInstance().get(fuelTypeKey);
		return (ret == null) ? false : (Boolean) ret;
	}
	
	public long getDefaultUpdateTime() {
		return 0;
	}
	
	/**
	 * Returns 0 for a key never saved, the same value getDefaultUpdateTime gives.
	 */
	public long getUpdateTime(String key) {
		Object ret = AppStorage.getInstance().get(key);
		return ret != null ? (Long) ret : 0;
	}
	
	
	
	public void clearAvatar() {
		avatar = null;
	}
	
	/**
	 * Decodes the main avatar file within 96x96 bounds and caches it; if decoding gives null, the
	 * next call tries the file again.
	 */
	public Bitmap getAvatar() {
		if (avatar == null) {
			avatar = AppUtils.decodeScaledFile(getAvatarPath(), 96, 96);
		}
		
		return avatar;
	}
	
	/**
	 * Dropping the cache makes the next getAvatar decode the newly written file.
	 */
	public void saveAvatar(Bitmap bitmap) {
		File file = new File(getAvatarPath());
		FileUtil.saveBitmap(bitmap, file);
		avatar = null;
	}
	
	/**
	 * With preference set, the temporary avatar wins and the main one is used only if the temp
	 * decode gives null. NO_WRAP keeps the Base64 text on one line.
	 */
	public String getAvatarBase64(boolean preference) {
		Bitmap b = null;
		if (preference) {
			b = getTempAvatar();		
		}
		b = b == null ? getAvatar() : b;
		
		byte[] buffer = AppUtils.bitmapToJpegBytes(b); 
		
		return Base64.encodeToString(buffer, Base64.NO_WRAP);
	}
	
	public String getAvatarPath() {
		return AppUtils.getExternalStoragePath() + avatarFileName;
	}
	
	public String getTempAvatarPath() {
		return AppUtils.getExternalStoragePath() + tempAvatarFileName;
	}
	
	/**
	 * Nothing happens when no temporary file exists; otherwise the copy replaces the main avatar,
	 * the cache is dropped and the temp file is removed.
	 */
	public void commitTempAvatar() {
		File temp = new File(getTempAvatarPath());
		if (temp != null && temp.exists()) {
			File file = new File(UserSession.this.getAvatarPath());
			AppUtils.copyFile(temp, file);
			avatar = null;
			temp.delete();
		}
	}

	public void saveTempAvatar(Bitmap bitmap) {
		File file = new File(getTempAvatarPath());
		FileUtil.saveBitmap(bitmap, file);
	}
	
	public void deleteTempAvatar() {
		File file = new File(getTempAvatarPath());
		if (file != null && file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Not cached, so each call decodes the file from disk again.
	 */
	public Bitmap getTempAvatar() {
		return AppUtils.decodeScaledFile(getTempAvatarPath(), 96, 96);
	}
	
	private User user = null;
	/**
	 * The user must be non-null, because toJson is called on it before anything is stored.
	 */
	public void setUser(User user) {
		this.user = user;
		AppStorage.getInstance().putString("KEY_USER_DATA", user.toJson());
	}
	
	/**
	 * Restores the user from the stored JSON on first use; a parse failure is printed and leaves
	 * user null for the caller.
	 */
	public User getUser() {
		if (user == null) {
			try {
				user = User.fromJson( (String)AppStorage.getInstance().getString("KEY_USER_DATA"));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}
	
	public String getUserEmail() {
		User user = getUser();
		if (user == null) {
			return null;
		}
		return user.getEmail();
	}
	
	/**
	 * Returns -1 when no user can be loaded.
	 */
	public long getUserId() {
		User user = getUser();
		if (user == null) {
			return -1;
		}
		return user.getId();
	}
	
	public String getUserIdString() {
		return String.valueOf(getUserId());
	}
}
