/*
 * Shows a text toast on a BaseListActivity. duration goes straight to Toast, so use
 * Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.solbemex.fleetpro.common.type;

import android.widget.Toast;

class ShowListToastTask implements Runnable {
    private final BaseListActivity activity;
    private final String message;
    private final int duration;
    ShowListToastTask(BaseListActivity activity, String message, int duration){
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, duration).show();
    }

}
