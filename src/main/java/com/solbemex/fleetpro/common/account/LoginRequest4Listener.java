/*
 * Dialog button handler that starts the login screen for a result under request code 4, separate
 * from the logins started with codes 2 and 3.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRequest4Listener implements DialogInterface.OnClickListener {
    final AccountMainActivity activity;
    
    LoginRequest4Listener(AccountMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(activity, AccountLoginActivity.class);
        activity.startActivityForResult(loginIntent, 4);
    }
}
