/*
 * Button handler for the drivers error dialog; any click, whatever its id, starts login for a
 * result with request code 3.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;

class DriversRetryListener implements DialogInterface.OnClickListener {
    final DriversErrorRunnable2 task;

    DriversRetryListener(DriversErrorRunnable2 task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.task.outer.fragment.startLoginForResult(3);
    }
}
