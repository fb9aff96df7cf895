/*
 * Save button handler that starts at most one save at a time; the activity's saving flag is the
 * guard, and SetupRequestCallback clears it.
 */
package com.solbemex.fleetpro.common.login;

import android.content.DialogInterface;

/**
 * saving
 */
class SetupSaveClickListener implements DialogInterface.OnClickListener {
    final SetupActivity activity;

    SetupSaveClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A second tap while a save is pending returns here without sending a new request.
        if (activity.saving) return;
        activity.saving = true;
        activity.startSave();
    }

}
