/*
 * Shows a dialog titled with the server's error text that asks whether to invite the person; it is
 * not cancelable, so it closes only through the yes or no listener.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.app.AlertDialog;

import com.solbemex.fleetpro.common.R;

class InviteDialogRunnable implements Runnable {
    final AddFriendActivity activity;
    final String title;

    InviteDialogRunnable(AddFriendActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity).setTitle(title)
                .setPositiveButton(R.string.yes, new InviteAcceptListener(this))
                .setNegativeButton(R.string.no, new InviteDeclineListener(this))
                .setCancelable(false).setMessage(R.string.invite_others).create().show();
    }
}
