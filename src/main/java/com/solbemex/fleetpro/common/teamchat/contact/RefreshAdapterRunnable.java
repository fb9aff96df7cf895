package com.solbemex.fleetpro.common.teamchat.contact;

/**
 * Posted to the UI thread because the adapter must be notified from the thread that owns its
 * views.
 */
class RefreshAdapterRunnable implements Runnable {
    final AddFriendActivity activity;

    RefreshAdapterRunnable(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listAdapter.notifyDataSetChanged();
    }
}
