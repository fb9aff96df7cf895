package com.solbemex.fleetpro.common.teamchat.contact;

/**
 * Posted to the UI thread because the entries must change, and the adapter be notified, on the
 * thread that owns its views.
 */
class RefreshAdapterRunnable implements Runnable {
    final AddFriendActivity activity;

    RefreshAdapterRunnable(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rebuildEntries();
        activity.listAdapter.notifyDataSetChanged();
    }
}
