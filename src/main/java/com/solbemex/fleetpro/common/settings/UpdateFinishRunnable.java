/*
 * Final step of a successful profile update, run on the UI thread: it makes the temporary avatar
 * permanent in the session, refreshes the user's own contact entry and closes the activity.
 */
package com.solbemex.fleetpro.common.settings;

import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;

class UpdateFinishRunnable implements Runnable {

    final UpdateResponseCallback parent;

    UpdateFinishRunnable(UpdateResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UserSession.getInstance().commitTempAvatar();
        ContactManager.getInstance().refreshSelf();
        parent.activity.finish();
    }
}
