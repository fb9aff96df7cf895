/*
 * Shows a toast from a string resource id on a BaseFragmentActivity. duration should be
 * Toast.LENGTH_SHORT or LENGTH_LONG, since it is passed through unchanged.
 */
package com.solbemex.fleetpro.common.type;

import android.widget.Toast;

class ShowFragmentActivityResourceToastTask implements Runnable {
    private final BaseFragmentActivity activity;
    private final int resId;

    private final int duration;
    ShowFragmentActivityResourceToastTask(BaseFragmentActivity activity, int resId, int duration){
        this.activity = activity;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(activity, resId, duration).show();
    }

}
