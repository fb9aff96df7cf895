/*
 * Schedules a map refresh one second out and marks the fragment as waiting for it.
 */
package com.solbemex.fleetpro.common.poi;

import android.os.Message;

class MapDelayedUpdateRunnable implements Runnable {
    final MapTabFragment.MapUpdateReceiver delayedTarget;

    MapDelayedUpdateRunnable(MapTabFragment.MapUpdateReceiver delayedTarget) {
        this.delayedTarget = delayedTarget;
    }

    @Override
    public void run() {
        MapTabFragment.MapUpdateReceiver receiver = this.delayedTarget;
        // Set before sending so plotSites leaves the camera alone until this refresh lands.
        receiver.mapTabFragment.pendingRefresh = true;

        Message msg = new Message();
        msg.what = 1;
        msg.obj = this.delayedTarget.mapTabFragment;
        // Dropping any queued what-1 message first collapses a burst of calls into one refresh,
        // timed from the last call.
        MapTabFragment.HANDLER.removeMessages(1);
        MapTabFragment.HANDLER.sendMessageDelayed(msg, 1000L);
    }
}
