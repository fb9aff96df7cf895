/*
 * Shows a toast from a string resource id on a BaseListActivity. duration goes straight to Toast,
 * so use Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.solbemex.fleetpro.common.type;

import android.widget.Toast;

class ShowListResourceToastTask implements Runnable {
    private final BaseListActivity activity;
    private final int resId;
    private final int duration;
    ShowListResourceToastTask(BaseListActivity activity, int resId, int duration){
        this.activity = activity;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(activity, resId, duration).show();
    }

}
