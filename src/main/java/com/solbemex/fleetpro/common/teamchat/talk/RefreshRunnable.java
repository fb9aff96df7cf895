/*
 * Refreshes the shared message adapter, but only while the chat activity reports that it is
 * attached.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

class RefreshRunnable implements Runnable {

    final ChatActivity activity;

    RefreshRunnable(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public void run() {
        if (activity.isAttached())
            ChatActivity.messageAdapter.notifyDataSetChanged();
    }
}
