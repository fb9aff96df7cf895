/*
 * Confirms a driver reset from DriversActivity, reading the Driver from the tag of the clicked
 * view. The driver is stored as selectedDriver before any session check, so it is already set if
 * the login path is taken. Without a session, an expired token is cleared and a dialog offers
 * login through DriverResetSessionExpiredListener. Otherwise login opens with request code 5. With
 * a session, the token base is refreshed and resetDriver runs.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.Driver;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class DriverResetClickListener implements DialogInterface.OnClickListener {
    final DriversActivity activity;
    final View view;

    DriverResetClickListener(DriversActivity activity, View v) {
        this.activity = activity;
        this.view = v;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Object cardTag = this.view.getTag();

        // A missing or non-Driver tag makes the click do nothing.
        if (cardTag != null && cardTag instanceof Driver) {

            activity.selectedDriver = (Driver) cardTag;

            if (AccountSession.getInstance().needsLogin()) {

                if (AccountSession.getInstance().isTokenExpired()) {
                    AccountSession.getInstance().clearToken();

                    AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");

                    activity.showOptionDialog(activity.getResources().getString(R.string.info),
                            activity.getResources().getString(R.string.session_expire_warning),
                            new DriverResetSessionExpiredListener(this));

                } else {
                    // redirect to login

                    Intent loginIntent = new Intent(activity, AccountLoginActivity.class);

                    activity.startActivityForResult(loginIntent, 5);
                }

            } else {

                AccountSession.getInstance().refreshTokenBase();

                Driver d = (Driver) cardTag;

                activity.resetDriver(d);
            }
        }
    }
}
