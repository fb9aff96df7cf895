/*
 * Processes the server reply to the device login that LoginClickListener starts. On success it
 * clears caches for a changed account and stores the user, password, account and session id in
 * UserSession. It then adds the account to LoginManager's history, marks the app logged in and
 * posts LoginSuccessRunnable to the screen's handler. If success is false, it posts
 * LoginErrorRunnable with the server message or a generic one. Parse errors and transport failures
 * hide the progress and show an error directly.
 */
package com.solbemex.fleetpro.common.login;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

/**
 * After click on "Login", ask the server validate it<br>
 * Parse Json data, get user info and get sessionID
 */
class LoginCallback extends BaseNetworkProListener {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessed(String result1) {
        try {
            JSONObject result = new JSONObject(result1);
            // The payload sits under "result"; if "result" or "success" is missing, a
            // JSONException is thrown and control goes to the catch.
            result = result.getJSONObject("result");
            boolean success = result.getBoolean("success");
            if (success) {
                JSONObject userData = result.getJSONObject("user");
                User user = User.fromJson(userData.toString());
                String oldAccount = UserSession.getInstance().getAccount();
                // Caches are cleared when either account is null or the two differ. Logging back
                // into the same account keeps its cached data, while switching accounts clears it.
                if (oldAccount == null || this.activity.account == null || !oldAccount.contentEquals(this.activity.account)) // 清除相关应用数据
                    MobileNowApp.getInstance().clearCaches();
                // The password is removed from the User object; only UserSession keeps it, through
                // setPassword below.
                user.setPassword(null);
                UserSession.getInstance().setUser(user);
                ContactManager.getInstance().addSelfContact();
                UserSession.getInstance().setPassword(this.activity.password);
                UserSession.getInstance().setAccount(this.activity.account);
                LoginManager.getInstance().addAccountToHistory(this.activity.account);
                // If "sessionId" is absent, this throws after the user and account are already
                // stored, and the catch shows the generic error.
                UserSession.getInstance().setSessionId(result.getString("sessionId"));
                LoginManager.getInstance().setLoggedIn(true);
                MobileNowApp.getInstance().initDirectories();
                // UI work is deferred to the activity's handler, where LoginSuccessRunnable hides
                // the progress and opens the main screen.
                this.activity.handler.post(new LoginSuccessRunnable(this));
            } else {
                String message = this.activity.getResources().getString(R.string.serviceErrorGenericMsg);
                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    message = error.getString("message");
                }
                // The error dialog is also posted, so it runs on the handler's thread like the
                // success path.
                this.activity.handler.post(new LoginErrorRunnable(this, message));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = this.activity.getResources().getString(R.string.serviceErrorGenericMsg);
            this.activity.dismissProgress();
            this.activity.showError(message);
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        this.activity.dismissProgress();
        this.activity.showError(errorMessage);
        // Only transport failures log a FAIL result here; a reply with success false logs nothing
        // in this class.
        AnalyticsTracker.logEventWithParam("ACTION_LOGIN_RESULT", "LOGIN_RESULT_TYPE", "FAIL");
    }

}
