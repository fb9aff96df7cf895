/*
 * Posted by CreateComCallback after a successful reply; it runs the creation screen's
 * finishWithSuccess through the callback's activity reference.
 */
package com.solbemex.fleetpro.common.login;

/**
 * go to next page
 */
class CreateComFinishRunnable implements Runnable {
    final CreateComCallback callback;

    CreateComFinishRunnable(CreateComCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.finishWithSuccess();
    }
}
