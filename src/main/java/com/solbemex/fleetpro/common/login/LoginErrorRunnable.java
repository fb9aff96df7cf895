/*
 * Posted by LoginCallback when the server rejects a login. It hides the progress, then shows an
 * error dialog with the server's or the generic message, using LoginErrorDismissListener as the
 * button handler.
 */
package com.solbemex.fleetpro.common.login;

import com.solbemex.fleetpro.common.R;

class LoginErrorRunnable implements Runnable {
    final LoginCallback callback;
    final String message;

    LoginErrorRunnable(LoginCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.activity.dismissProgress();
        this.callback.activity.showConfirmDialog(this.callback.activity.getResources().getString(R.string.error),
                this.message, new LoginErrorDismissListener(this));
    }
}
