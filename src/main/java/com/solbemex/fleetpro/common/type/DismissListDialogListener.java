/*
 * Click handler that only closes its dialog. ShowListYesNoDialogTask uses it for the No button, so
 * that choice runs no action.
 */
package com.solbemex.fleetpro.common.type;

import android.content.DialogInterface;

class DismissListDialogListener implements DialogInterface.OnClickListener {
    private final ShowListYesNoDialogTask task;
    DismissListDialogListener(ShowListYesNoDialogTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
