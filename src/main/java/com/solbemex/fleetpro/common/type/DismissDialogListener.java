/*
 * Click handler that only closes its dialog. ShowActivityYesNoDialogTask uses it for the No
 * button, so that choice runs no action.
 */
package com.solbemex.fleetpro.common.type;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    private final ShowActivityYesNoDialogTask task;
    DismissDialogListener(ShowActivityYesNoDialogTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
