/*
 * Positive handler for the session-expired dialog raised by DriverResetClickListener. It opens
 * login for a result on DriversActivity with request code 5, the same code as the reset flow's
 * direct login path.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class DriverResetSessionExpiredListener implements DialogInterface.OnClickListener {
    final DriverResetClickListener clickListener;

    DriverResetSessionExpiredListener(DriverResetClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent loginIntent = new Intent(clickListener.activity, AccountLoginActivity.class);

        clickListener.activity.startActivityForResult(loginIntent, 5);
    }
}
