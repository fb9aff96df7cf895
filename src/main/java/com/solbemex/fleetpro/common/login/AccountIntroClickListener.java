/*
 * Opens an information dialog on click that shows the account introduction text under the info
 * title, using the login screen that owns this listener.
 */
package com.solbemex.fleetpro.common.login;

import android.view.View;

import com.solbemex.fleetpro.common.R;

/**
 * Shows the account introduction dialog
 */
class AccountIntroClickListener implements View.OnClickListener {
    final LoginActivity activity;

    AccountIntroClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showConfirmDialog(this.activity.getString(R.string.info), this.activity.getString(R.string.ifleet_account_intro), null);
    }

}
