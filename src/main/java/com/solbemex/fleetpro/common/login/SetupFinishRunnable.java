package com.solbemex.fleetpro.common.login;

import android.content.Intent;

import com.solbemex.fleetpro.common.SlideMainActivity;

/**
 * Setup finished, back to main activity
 */
class SetupFinishRunnable implements Runnable{
    final SetupCallback callback;

    SetupFinishRunnable(SetupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A non-zero jumpFromFlag opens the main screen at fragmentIndex before this screen
        // closes; CLEAR_TOP replaces the main screen that opened the login, as elsewhere in the
        // app, instead of stacking a second one.
        if (callback.activity.jumpFromFlag != 0) {
            Intent intent = new Intent(callback.activity, SlideMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("KEY_INTENT_FRAGMENT_INDEX",
                    callback.activity.fragmentIndex);
            callback.activity.startActivity(intent);
        }
        callback.activity.finish();
    }

}
