/*
 * Button handler for the bill group error dialog. It reaches the main activity through the
 * runnable and its callback (owner.owner) and starts the login screen without asking for a result.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class ErrorRetryListener implements DialogInterface.OnClickListener {
    final BillGroupErrorRunnable owner;
    
    ErrorRetryListener(BillGroupErrorRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(owner.owner.activity, AccountLoginActivity.class);
        owner.owner.activity.startActivity(i);
    }
}
