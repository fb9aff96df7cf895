/*
 * Login button handler for AccountLoginActivity: copies the account and password fields into the
 * activity, checks them, and only when all checks pass sends the account login request with the
 * activity's loginCallback.
 */
package com.solbemex.fleetpro.common.account;

import android.view.View;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.util.AppUtils;

class LoginClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    LoginClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The waiting message is set before any check runs.
        this.activity.showMessageResource(R.string.waiting, false);
        this.activity.username = this.activity.accountField.getText().toString();
        this.activity.password = this.activity.passwordField.getText().toString();
        // Checks stop at the first failure, in this order: network, empty account, short password.
        // For example, a password of "ab" (2 characters) is rejected and "abc" passes.
        if (AppUtils.isNetworkUnavailable()) {
            this.activity.showWarning(this.activity.getString(R.string.no_network));
        } else if (this.activity.username == null || this.activity.username.length() == 0) {
            this.activity.showError(this.activity.getString(R.string.empty_account));
        } else if (this.activity.password == null || this.activity.password.length() <= 2) {
            this.activity.showError(this.activity.getString(R.string.invalid_password));
        } else {
            AnalyticsTracker.logEvent("ACTION_ACCOUNT_LOGIN");
            ApiClient.getInstance().accountLogin(this.activity.username, this.activity.password, this.activity.loginCallback);
        }
    }
}
