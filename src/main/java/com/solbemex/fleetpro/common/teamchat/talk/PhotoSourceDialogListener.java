/*
 * Handles the choice made in the photo source dialog that AttachChoiceListener builds. Index 0
 * starts the camera, index 1 opens the gallery, and any other index does nothing.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.DialogInterface;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

    final AttachChoiceListener listener;

    PhotoSourceDialogListener(AttachChoiceListener attachchoicelistener) {

        listener = attachchoicelistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case 0:
                // Voice playback is stopped before switching to the camera or the gallery.
                ChatActivity.messageAdapter.stopVoice();
                listener.activity.takePhoto();
                break;

            case 1:
                ChatActivity.messageAdapter.stopVoice();
                listener.activity.pickImage();
                break;
        }
    }
}
