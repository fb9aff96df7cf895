/*
 * Loads older chat messages when the clicked header view is tapped, and logs an analytics event
 * first.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class LoadHistoryClickListener implements View.OnClickListener {

    final ChatActivity activity;

    LoadHistoryClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public void onClick(View view) {
        AnalyticsTracker.logEvent("ACTION_CHAT_LOAD_HISTORY");
        // If loadMore returns false, the header view is removed from the chat list. The adapter is
        // refreshed in either case.
        if (!ChatActivity.messageAdapter.loadMore(view))
            ChatActivity.chatList.removeHeaderView(view);
        ChatActivity.messageAdapter.notifyDataSetChanged();
    }
}
