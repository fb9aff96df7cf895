package com.solbemex.fleetpro.common.teamchat.contact;

import android.view.View;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;

/**
 * Shows the waiting message, sends the approve query for this entry's user id, and routes the
 * reply to the adapter's approve callback.
 */
class ApproveInviteClickListener implements View.OnClickListener {
    final AddFriendActivity.ApproveListAdapter holder;
    final AddFriendActivity.RequestEntry item;

    ApproveInviteClickListener(AddFriendActivity.ApproveListAdapter holderparam,
            AddFriendActivity.RequestEntry itemparam) {
        holder = holderparam;
        item = itemparam;
    }

    @Override
    public void onClick(View view) {
        holder.activity.showMessageResource(R.string.waiting, false);
        ApiClient.getInstance().sendTextQuery(item.friend.getUserID(), holder.approveCallback);

        AnalyticsTracker.logEvent("ACTION_APPROVE_INVITE");
    }
}
