/*
 * Dialog button handler that starts the login screen for a result under request code 2.
 * AccountMainActivity's result handling can tell this login apart from those started with codes 3
 * and 4.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRequest2Listener implements DialogInterface.OnClickListener {
    final AccountMainActivity activity;
    
    LoginRequest2Listener(AccountMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // call login. this activity will return billgroup list. 
        Intent loginIntent = new Intent(this.activity, AccountLoginActivity.class);
        this.activity.startActivityForResult(loginIntent, 2);
    }
}
