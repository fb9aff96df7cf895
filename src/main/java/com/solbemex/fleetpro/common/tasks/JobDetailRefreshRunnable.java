/*
 * Posted to the UI thread by the update callback so that the detail screen redraws after its
 * current task has been replaced.
 */
package com.solbemex.fleetpro.common.tasks;

class JobDetailRefreshRunnable implements Runnable {

    final JobDetailUpdateCallback callback;

    JobDetailRefreshRunnable(JobDetailUpdateCallback jobdetailupdatecallback) {
        callback = jobdetailupdatecallback;
    }

    @Override
    public void run() {
        callback.activity.refreshTaskView();
    }
}
