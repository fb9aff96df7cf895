/*
 * Handles the no button of the invite dialog by logging the NO choice; it sends nothing, and the
 * dialog closes by itself as AlertDialog buttons do.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class InviteDeclineListener implements DialogInterface.OnClickListener {
    final InviteDialogRunnable inviteDialog;

    InviteDeclineListener(InviteDialogRunnable dialog) {
        this.inviteDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        AnalyticsTracker.logEventWithParam("ACTION_ADD_CONTACT_INVITE",
                "TYPE", "NO");
    }
}
