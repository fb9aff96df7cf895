/*
 * Button handler that LoginErrorRunnable passes to the login error dialog; its onClick takes no
 * action.
 */
package com.solbemex.fleetpro.common.login;

import android.content.DialogInterface;

class LoginErrorDismissListener implements DialogInterface.OnClickListener {
    final LoginErrorRunnable runnable;

    LoginErrorDismissListener(LoginErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
