/*
 * Button handler for the login error dialog. It reaches the login activity through the runnable
 * and its callback (owner.owner) and calls returnToMain.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;

class LoginErrorDialogListener implements DialogInterface.OnClickListener {
    final LoginErrorRunnable owner;
    
    LoginErrorDialogListener(LoginErrorRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.loginActivity.returnToMain();
    }
}
