/*
 * Reports success to the caller of the setup screen, then closes the screen, in that order.
 */
package com.solbemex.fleetpro.common.login;

import android.app.Activity;

/**
 * Finishes the setup screen with result RESULT_OK.
 */
class SetupExitRunnable implements Runnable {
    final SetupActivity activity;

    SetupExitRunnable(SetupActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The result must be set before finish, or the caller does not receive it.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
