/*
 * Dialog listener that opens AccountLoginActivity for a result from CardsActivity, choosing the
 * request code by the flag given at construction.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class CardsLoginClickListener implements DialogInterface.OnClickListener {
    final CardsActivity activity;
    final boolean alternateRequest;

    CardsLoginClickListener(CardsActivity activity, boolean alternateRequest) {
        this.activity = activity;
        this.alternateRequest = alternateRequest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent loginIntent = new Intent(activity, AccountLoginActivity.class);


        // true gives request code 7, the code the unlock flow also uses; false gives 6.
        if (alternateRequest) {
            activity.startActivityForResult(loginIntent, 7);
        } else {
            activity.startActivityForResult(loginIntent, 6);
        }
    }
}
