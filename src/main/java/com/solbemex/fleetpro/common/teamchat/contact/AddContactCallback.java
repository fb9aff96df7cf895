/*
 * Handles the server reply to an add-contact request sent by AddContactClickListener. On success
 * it refreshes the friend screen's list and logs a success event. On failure it logs a failure,
 * hides the progress message, and either offers to invite the typed address or shows the error
 * text.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import org.json.JSONObject;

class AddContactCallback extends BaseNetworkListener {
    final AddContactClickListener owner;

    AddContactCallback(AddContactClickListener click) {
        owner = click;
    }

    @Override
    public void onResult(String method, JSONObject result) {
        try {
            // Only a reply for this method name counts as success; replies for other method names
            // are ignored without any change on screen.
            if (method.contentEquals("messageservice.searchAndAddContact")) {

                owner.activity.refreshList();

                AnalyticsTracker.logEventWithParam("ACTION_ADD_CONTACT",
                        "ADD_CONTACT_RESULT_TYPE", "SUCCESS");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String code, String info) {

        AnalyticsTracker.logEventWithParam("ACTION_ADD_CONTACT",
                "ADD_CONTACT_RESULT_TYPE", "FAIL");

        owner.activity.dismissProgress();

        // Only the no-such-user code leads to the invite offer, posted to the UI thread because
        // the dialog must be built there; every other failure just shows the text.
        if (code != null && code.contentEquals("ERROR_NO_RECORD_USER")) {
            owner.activity.runOnUiThread(new InviteDialogRunnable(owner.activity, info));
        } else {
            owner.activity.showError(info);
        }
    }
}
