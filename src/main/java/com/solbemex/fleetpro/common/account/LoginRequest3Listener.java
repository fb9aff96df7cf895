/*
 * Dialog button handler that starts the login screen for a result under request code 3. The
 * returned result can then be told apart from logins started with codes 2 or 4.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRequest3Listener implements DialogInterface.OnClickListener {
    final AccountMainActivity activity;
    
    LoginRequest3Listener(AccountMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // call login. this activity will return billgroup list. 
        Intent loginIntent = new Intent(activity, AccountLoginActivity.class);
        this.activity.startActivityForResult(loginIntent, 3);
    }
}
