/*
 * Handles a network reply for CreateComActivity and treats it as a login. If result.success is
 * true, the reply carries a user and a session id. The callback then clears cached data when the
 * account differs from the stored one, fills the shared UserSession, adds the account to
 * LoginManager's history, marks the app logged in and posts the screen's success finish to its
 * handler. If success is false, the callback shows the server's error message, or a generic one,
 * in a dialog. A reply that cannot be parsed, or a transport failure, hides the progress and shows
 * an error.
 */
package com.solbemex.fleetpro.common.login;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

/**
 * Parse Json data, get user info and get sessionID
 */

class CreateComCallback extends BaseNetworkProListener {

    final CreateComActivity activity;

    CreateComCallback(CreateComActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessed(String result1) {
        try {
            // The reply must be an outer object whose "result" holds "success"; a missing key
            // makes getJSONObject or getBoolean throw, and control goes to the catch below.
            JSONObject result = new JSONObject(result1);
            result = result.getJSONObject("result");
            boolean success = result.getBoolean("success");
            if (success) {
                JSONObject userData = result.getJSONObject("user");
                User user = User.fromJson(userData.toString());
                // Clear app data
                String oldAccount = UserSession.getInstance().getAccount();
                // Caches are cleared when either account is null or the two differ. For example,
                // stored "a" with new "a" keeps the data, while stored "a" with new "b" clears it.
                if (oldAccount == null || this.activity.account == null || !oldAccount.contentEquals(this.activity.account))
                    MobileNowApp.getInstance().clearCaches();
                // Init user session
                user.setPassword(null);
                // The password was blanked on the User before it is stored here; the typed
                // password is kept separately in the session two steps below.
                UserSession.getInstance().setUser(user);
                ContactManager.getInstance().addSelfContact();
                UserSession.getInstance().setPassword(this.activity.password);
                UserSession.getInstance().setAccount(this.activity.account);
                // The history keeps at most ten distinct accounts; see
                // LoginManager.addAccountToHistory.
                LoginManager.getInstance().addAccountToHistory(this.activity.account);
                UserSession.getInstance().setSessionId(result.getString("sessionId"));
                // This is set last among the session fields; if "sessionId" is missing, getString
                // throws before the flag is set, and the fields already written stay in the
                // session.
                LoginManager.getInstance().setLoggedIn(true);
                // Create directories for current user
                MobileNowApp.getInstance().initDirectories();
                // Progress is hidden on the thread running this callback; the finish itself is
                // posted through the activity's handler.
                this.activity.dismissProgress();

                // Go to next page
                this.activity.handler.post(new CreateComFinishRunnable(this));
            } else {
                // The generic message is the fallback when the reply has no "error" object.
                String message = this.activity.getResources().getString(R.string.serviceErrorGenericMsg);
                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    message = error.getString("message");
                }
                this.activity.showConfirmDialog(this.activity.getResources().getString(R.string.error), message, null);
            }
        } catch (Exception e) {
            // Any parse or session-setup exception ends here with the generic message, including
            // one thrown partway through the success branch.
            e.printStackTrace();
            String message = this.activity.getResources().getString(
                    R.string.serviceErrorGenericMsg);
            this.activity.dismissProgress();
            this.activity.showError(message);
        }

    }

    /**
     * Transport failure: the text from the network layer is shown as it is.
     */
    @Override
    public void onFailed(String errorMessage) {
        this.activity.dismissProgress();
        this.activity.showError(errorMessage);
    }

}
