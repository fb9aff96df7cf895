/*
 * Handles the reply to rejecting a contact request. A reply for the reject method shows the
 * sent-success message and refreshes the friend list. Any error hides the progress and shows the
 * server's text as a timed message.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import org.json.JSONObject;

class RejectContactCallback extends BaseNetworkListener {
    final AddFriendActivity.ApproveListAdapter holder;

    RejectContactCallback(AddFriendActivity.ApproveListAdapter holderparam) {
        holder = holderparam;
    }

    @Override
    public void onResult(String method, JSONObject result) {
        try {
            // A reply for a different method name leaves the screen unchanged.
            if (method.contentEquals("messageservice.rejectContactRequest")) {
                holder.activity.showMessageWithIcon(R.string.send_successed, 0);
                holder.activity.refreshList();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String code, String info) {
        holder.activity.dismissProgress();
        holder.activity.showTimedMessage(info, 0);
    }
}
