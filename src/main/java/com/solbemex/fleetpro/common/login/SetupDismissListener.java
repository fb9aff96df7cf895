/*
 * Dialog button handler for the setup screen; its onClick takes no action, and it only holds a
 * reference to the activity.
 */
package com.solbemex.fleetpro.common.login;

import android.content.DialogInterface;

class SetupDismissListener implements DialogInterface.OnClickListener {
    final SetupActivity activity;

    SetupDismissListener(SetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
