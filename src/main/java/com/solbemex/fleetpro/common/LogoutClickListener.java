/*
 * Dialog button handler that ends the session: on any click it calls handleSessionExpired on the
 * activity held by the given UserListCallback.
 */
package com.solbemex.fleetpro.common;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final UserListCallback callback;

    LogoutClickListener(UserListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        callback.activity.handleSessionExpired();
    }
}
