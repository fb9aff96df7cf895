/*
 * Click handler for the confirm dialog shown by CardsErrorRunnable. It opens AccountLoginActivity
 * from the main account activity with a plain startActivity, so no result comes back.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class CardsErrorDialogListener implements DialogInterface.OnClickListener {
    final CardsErrorRunnable errorRunnable;

    CardsErrorDialogListener(CardsErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent loginIntent = new Intent(errorRunnable.handler.activity, AccountLoginActivity.class);

        errorRunnable.handler.activity.startActivity(loginIntent);
    }
}
