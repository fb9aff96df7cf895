/*
 * Shows a text toast on a BaseFragmentActivity. duration should be Toast.LENGTH_SHORT or
 * LENGTH_LONG, since it is passed through unchanged.
 */
package com.solbemex.fleetpro.common.type;

import android.widget.Toast;

class ShowFragmentActivityToastTask implements Runnable {
    private final BaseFragmentActivity activity;
    private final String message;
    private final int duration;
    ShowFragmentActivityToastTask(BaseFragmentActivity activity, String message, int duration){
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, duration).show();
    }

}
