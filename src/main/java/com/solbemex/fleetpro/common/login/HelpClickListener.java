/*
 * Click handler whose only action is to hide the soft keyboard of the login screen that owns it;
 * it starts no screen and no request.
 */
package com.solbemex.fleetpro.common.login;

import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

/**
 * Hides the soft keyboard
 */
class HelpClickListener implements View.OnClickListener {
    final LoginActivity activity;

    HelpClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(this.activity);
    }

}
