package com.solbemex.fleetpro.common.login;

/**
 * Finishes the setup screen with result -1, which is Activity.RESULT_OK.
 */
class SetupExitRunnable implements Runnable {
    final SetupActivity activity;

    SetupExitRunnable(SetupActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
