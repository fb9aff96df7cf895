/*
 * Click handler for the confirm dialog shown by DriversErrorRunnable. It opens
 * AccountLoginActivity from the main account activity with a plain startActivity, so no result
 * comes back.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class DriversErrorDialogListener implements DialogInterface.OnClickListener {
    final DriversErrorRunnable errorRunnable;

    DriversErrorDialogListener(DriversErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(errorRunnable.handler.activity, AccountLoginActivity.class);

        errorRunnable.handler.activity.startActivity(loginIntent);
    }
}
