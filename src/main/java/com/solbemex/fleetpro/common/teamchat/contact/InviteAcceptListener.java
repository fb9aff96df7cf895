/*
 * Handles the yes button of the invite dialog: it reads the address now in the friend screen's
 * input field, passes it to AppUtils.sendInviteEmail, and logs the YES choice.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.util.AppUtils;

class InviteAcceptListener implements DialogInterface.OnClickListener {
    final InviteDialogRunnable inviteDialog;

    InviteAcceptListener(InviteDialogRunnable dialog) {
        this.inviteDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The address is read at click time, not when the failed request was sent.
        String name = inviteDialog.activity.accountInput.getText().toString();

        AppUtils.sendInviteEmail(inviteDialog.activity, name);

        AnalyticsTracker.logEventWithParam("ACTION_ADD_CONTACT_INVITE",
                "TYPE", "YES");
    }
}
