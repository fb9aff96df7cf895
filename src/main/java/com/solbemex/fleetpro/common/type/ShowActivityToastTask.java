/*
 * Shows a text toast on a BaseActivity. duration goes straight to Toast, so pass
 * Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.solbemex.fleetpro.common.type;

import android.widget.Toast;

class ShowActivityToastTask implements Runnable {
    private final BaseActivity activity;
    private final String message;
    private final int duration;
    ShowActivityToastTask(BaseActivity activity, String message, int duration){
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, duration).show();
    }

}
