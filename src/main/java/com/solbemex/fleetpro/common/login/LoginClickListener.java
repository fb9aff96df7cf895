/*
 * Validates the login form and starts a device login. The checks run in order: a fixed account and
 * password pair, network availability, device registration, account format, then password length.
 * The first check that fails shows a message and stops the click. When all checks pass, the
 * trimmed account and the password are stored on the activity, where LoginCallback reads them, and
 * ApiClient.deviceLogin is called with the activity's loginCallback.
 */
package com.solbemex.fleetpro.common.login;

import android.view.View;
import android.widget.EditText;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.util.AppUtils;

/**
 * Click on "Login"
 */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText editAccout = (EditText) this.activity.findViewById(R.id.account);
        EditText editPassword = (EditText) this.activity.findViewById(R.id.password);
        String account = editAccout.getText().toString();
        String password = editPassword.getText().toString();
        // This exact pair turns on debug mode instead of logging in, and both fields are cleared.
        if (account != null && account.contentEquals("242643") && password != null && password.contentEquals("937")) {
            this.activity.enableDebugMode();
            editAccout.setText("");
            editPassword.setText("");
            return;
        }
        if (AppUtils.isNetworkUnavailable()) {
            this.activity.showError(this.activity.getString(R.string.no_network));
            return;
        }
        // Login is refused until the app reports itself as registered.
        if (!MobileNowApp.getInstance().isRegistered()) {
            this.activity.showMessage(this.activity.getString(R.string.no_register));
            return;
        }
        // Check if the login name is a phone number or an e-mail address
        if (account != null)
            account = account.trim();
        // A name of one character or less is always rejected. When notifications are enabled in
        // AppProfile, the name must also be a US phone number or a valid e-mail, so a bare name
        // such as "ab" passes only with notifications off.
        if (account == null || account.length() <= 1 || (AppProfile.getInstance().isNotificationsEnabled() && !AppUtils.isUsPhoneNumber(account) && !AppUtils.isValidEmail(account))) {
            this.activity.showMessage(this.activity.getString(R.string.invalid_loginname));
            return;
        }
        // Unlike the account, the password is not trimmed; any length of two or more passes.
        if (password == null || password.length() <= 1) {
            this.activity.showMessage(this.activity.getString(R.string.invalid_password));
            return;
        }
        AnalyticsTracker.logEvent("ACTION_LOGIN");
        this.activity.showMessageResource(R.string.logining, false);
        UserSession.getInstance().resetUpdateTime(null);
        // These must be set before deviceLogin, because LoginCallback reads activity.account and
        // activity.password when the reply arrives.
        this.activity.password = password;
        this.activity.account = account;
        ApiClient.getInstance().deviceLogin(this.activity.loginCallback, account, password);
        AppUtils.hideKeyboard(this.activity);
    }

}
