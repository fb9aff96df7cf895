/*
 * Defers a drawer selection: run() passes the stored index to the held activity's
 * selectDrawerItem.
 */
package com.solbemex.fleetpro.common;

class ActivityIndexRunnable implements Runnable
{
    final SlideMainActivity activity;
    final int index;

    ActivityIndexRunnable(SlideMainActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.selectDrawerItem(index);
    }
}
