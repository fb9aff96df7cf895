/*
 * Checks the address typed on the friend screen and, if it passes the email check, shows the
 * waiting message and sends it through ApiClient with an AddContactCallback to handle the reply.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.view.View;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.util.AppUtils;

class AddContactClickListener implements View.OnClickListener {
    final AddFriendActivity activity;

    AddContactClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.accountInput.getText().toString();

        // Empty or malformed input stops here with an error message, so no request is sent.
        if (name == null || name.length() <= 0 || !AppUtils.isValidEmail(name)) {
            activity.showErrorResource(R.string.invalid_email);
            return;
        }

        activity.showMessageResource(R.string.waiting, false);
        ApiClient.getInstance().markMessagesRead(name, new AddContactCallback(this));
    }
}
