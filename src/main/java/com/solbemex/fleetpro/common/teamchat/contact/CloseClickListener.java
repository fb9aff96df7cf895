/*
 * Hides the soft keyboard for the friend screen when clicked, and does nothing else.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

class CloseClickListener implements View.OnClickListener {
    final AddFriendActivity activity;

    CloseClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
    }
}
