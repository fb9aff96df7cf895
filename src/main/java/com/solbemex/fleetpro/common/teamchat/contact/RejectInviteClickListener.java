package com.solbemex.fleetpro.common.teamchat.contact;

import android.view.View;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;

/**
 * Same as approving, but uses the alternate query and the reject callback, so the reply goes to
 * the reject handling.
 */
class RejectInviteClickListener implements View.OnClickListener {
    final AddFriendActivity.ApproveListAdapter holder;
    final AddFriendActivity.RequestEntry item;

    RejectInviteClickListener(AddFriendActivity.ApproveListAdapter holderparam,
            AddFriendActivity.RequestEntry itemparam) {
        holder = holderparam;
        item = itemparam;
    }

    @Override
    public void onClick(View view) {
        holder.activity.showMessageResource(R.string.waiting, false);
        ApiClient.getInstance().sendTextQueryAlt(item.friend.getUserID(), holder.rejectCallback);

        AnalyticsTracker.logEvent("ACTION_REJECT_INVITE");
    }
}
