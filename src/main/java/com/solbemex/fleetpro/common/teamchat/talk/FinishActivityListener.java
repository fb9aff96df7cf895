/*
 * Closes the camera preview activity when the dialog button this listener is attached to is
 * pressed. It reaches the activity through the PictureSaver it holds.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final CameraPVActivity.PictureSaver pictureSaver;

    FinishActivityListener(CameraPVActivity.PictureSaver pictureSaver) {

        this.pictureSaver = pictureSaver;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        pictureSaver.activity.finish();
    }
}
