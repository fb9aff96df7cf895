/*
 * Maps the tapped item of a server-choice dialog to a server key, applies it to both the login
 * screen and ApiClient, then refreshes the displayed server info.
 */
package com.solbemex.fleetpro.common.login;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.dispatch.ApiClient;

class ServerSelectClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    ServerSelectClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Production is the default, so any index outside 0 to 3 also selects it; for example,
        // which 1 gives SERVER_DEV.
        String newServer = "SERVER_PRODUCTION";
        // Indices run in the order QA, DEV, STAGING, PRODUCTION, which must match the dialog's
        // item order.
        switch (which) {
            case 3:
                newServer = "SERVER_PRODUCTION";
                break;
            case 2:
                newServer = "SERVER_STAGING";
                break;
            case 1:
                newServer = "SERVER_DEV";
                break;
            case 0:
                newServer = "SERVER_QA";
                break;
        }
        this.activity.setServer(newServer);
        ApiClient.getInstance().setServer(newServer);
        this.activity.refreshServerInfo();
    }
}
