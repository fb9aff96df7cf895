/*
 * Handles the server reply after the setup profile is saved, and the progress is hidden first in
 * every case. On success it clears the avatar view, replaces the session user with the returned
 * "companyUser", refreshes the self contact, commits the temporary avatar and runs
 * SetupFinishRunnable on the UI thread. If success is false, it shows the server's error or the
 * generic one. Parse exceptions are only printed.
 */
package com.solbemex.fleetpro.common.login;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

/**
 * After save setup info, update local info
 */
class SetupCallback extends BaseNetworkProListener {
    final SetupActivity activity;

    SetupCallback(SetupActivity activity) {
        this.activity = activity;
    }

    public void onSuccessed(String result1) {
        this.activity.dismissProgress();
        try {
            JSONObject result = new JSONObject(result1);
            result = result.getJSONObject("result");
            boolean success = result.getBoolean("success");
            if (success) {
                User user = null;
                // The view is cleared before "companyUser" is read; if that key is missing, the
                // view stays empty and the exception is only printed.
                this.activity.avatarView.setImage(null);
                JSONObject userData = result.getJSONObject("companyUser");
                user = User.fromJson(userData.toString());
                UserSession.getInstance().setUser(user);
                ContactManager.getInstance().refreshSelf();
                // The temporary avatar is committed only after the new user is in the session; a
                // failure earlier in this branch leaves it uncommitted.
                UserSession.getInstance().commitTempAvatar();
                this.activity.runOnUiThread(new SetupFinishRunnable(this));
            } else {
                String errorMessage = this.activity.getResources().getString(R.string.serviceErrorGenericMsg);
                if (result.has("error")) {
                    JSONObject error = result.getJSONObject("error");
                    errorMessage = error.getString("message");
                }
                this.activity.showError(errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFailed(String errorMessage) {
        this.activity.dismissProgress();
        this.activity.showError(errorMessage);
    }

}
