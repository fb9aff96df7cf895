/*
 * Positive handler for the session-expired dialog raised by CardsUnlockClickListener. It opens
 * login for a result with request code 7, the same code the unlock flow uses when going straight
 * to login.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class CardsSessionExpiredListener implements DialogInterface.OnClickListener {
    final CardsUnlockClickListener unlockListener;

    CardsSessionExpiredListener(CardsUnlockClickListener unlockListener) {
        this.unlockListener = unlockListener;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent loginIntent = new Intent(unlockListener.activity, AccountLoginActivity.class);

        unlockListener.activity.startActivityForResult(loginIntent, 7);
    }
}
