/*
 * Photo source chooser for setup: item 0 takes a new photo and item 1 picks an existing one, while
 * any other index does nothing.
 */
package com.solbemex.fleetpro.common.login;

import android.content.DialogInterface;

class SetupChoiceClickListener implements DialogInterface.OnClickListener {
    final SetupActivity activity;

    SetupChoiceClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.activity.takePhoto();
                break;
            case 1:
                this.activity.pickPhoto();
                break;
        }
    }
}
