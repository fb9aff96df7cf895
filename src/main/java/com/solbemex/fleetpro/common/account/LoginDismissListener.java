/*
 * Button handler for the parse-error dialog shown by AccountLoginCallback. Pressing it sends the
 * login activity back to the main screen with returnToMain.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener {
    final AccountLoginCallback owner;
    
    LoginDismissListener(AccountLoginCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loginActivity.returnToMain();
    }
}
