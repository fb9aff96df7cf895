/*
 * Process-wide singleton that keeps the logged-in flag and up to ten recent login accounts. Both
 * are loaded from AppStorage when the class is first used, and each change is written back.
 * Turning the flag off also cancels push notifications and all reminders, and the reminder
 * receiver is switched on or off to match the flag. saveAvatar writes a Base64 image from a user
 * object to UserSession's avatar path.
 */
package com.solbemex.fleetpro.common.login;

import android.util.Base64;

import com.solbemex.fleetpro.common.GCMIntentService;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.tasks.reminder.ReminderManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.json.JSONObject;

public class LoginManager {
    /**
     * The instance is created eagerly when the class loads, so AppStorage must be usable before
     * any code first touches LoginManager.
     */
    private static LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public final String loginedKey; // "KEY_LOGINED"
    private boolean loggedIn;
    protected static final String LOGIN_MANAGER_CLASS_NAME = "com.solbemex.fleetpro.common.login.teamchat.talk.LoginManager";
    Vector<String> accountHistory;

    private LoginManager() {
        this.loginedKey = "KEY_LOGINED";
        this.accountHistory = new Vector<String>();
        // Stored values are cast directly: the flag entry must be a Boolean and the history entry
        // a Vector of strings, or a ClassCastException is thrown.
        Object logined = AppStorage.getInstance().get(this.loginedKey);
        if (logined != null)
            this.loggedIn = ((Boolean) logined).booleanValue();
        // This replaces the empty Vector made above; if no history is stored, the result is null
        // and a new Vector is created below.
        this.accountHistory = ((Vector<String>) AppStorage.getInstance().get("KEY_LOGIN_ACCOUNT_HISTORY"));
        if (this.accountHistory == null)
            this.accountHistory = new Vector<String>();
    }

    /**
     * The value is persisted first, then the cleanup that applies only to logout runs.
     */
    public void setLoggedIn(boolean value) {
        this.loggedIn = value;
        AppStorage.getInstance().putObject(this.loginedKey, Boolean.valueOf(this.loggedIn));
        if (!this.loggedIn) {
            GCMIntentService.cancelNotifications();
            ReminderManager.getInstance().cancelAllReminders();
        }
        // This runs for both values, enabling the reminder receiver at login and disabling it at
        // logout.
        ReminderManager.getInstance().setReceiverEnabled(this.loggedIn);
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * Decodes the Base64 "image" of the user and stores it as the avatar file
     */
    public void saveAvatar(JSONObject user) {
        File imageFile = new File(UserSession.getInstance().getAvatarPath());
        String imageBase64 = user.optString("image");
        // A missing or empty "image" leaves the existing avatar file as it is.
        if (imageBase64 != null && !imageBase64.contentEquals("")) {
            // Flag 2 is Base64.NO_WRAP.
            byte[] decodedString = Base64.decode(imageBase64, 2);
            // try-with-resources closes the stream; write errors are only printed and not
            // rethrown, so callers get no signal of failure.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(decodedString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addAccountToHistory(String login) {
        // Linear duplicate check by exact content; an account already present keeps its position,
        // and nothing is written.
        for (String account : this.accountHistory) {
            if (account.contentEquals(login)) {
                return;
            }
        }
        this.accountHistory.add(login);
        // The oldest entry is at index 0: with ten stored, adding an eleventh gives size 11, and
        // dropping the first brings it back to ten.
        if (this.accountHistory.size() > 10) {
            this.accountHistory.remove(0);
        }
        AppStorage.getInstance().putObject("KEY_LOGIN_ACCOUNT_HISTORY", this.accountHistory);
    }

    /**
     * Returns the live Vector, not a copy; changes made through it reach storage only on the next
     * addAccountToHistory.
     */
    public Vector<String> getAccountHistory() {
        return this.accountHistory;
    }

    /**
     * Callback contract for the login outcome: onLoginSucceeded on success, or onLoginFailed with
     * the error text.
     */
    public static abstract interface LoginListener {
        public abstract void onLoginSucceeded();

        public abstract void onLoginFailed(String errorMessage);
    }

}
