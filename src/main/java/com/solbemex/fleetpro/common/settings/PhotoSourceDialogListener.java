/*
 * Turns the photo-source dialog choice into a camera or gallery action on the UpdateActivity held
 * by the parent PhotoPickerClickListener.
 */
package com.solbemex.fleetpro.common.settings;

import android.content.DialogInterface;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

    final PhotoPickerClickListener parentListener;

    PhotoSourceDialogListener(PhotoPickerClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position in the items array built by
        // PhotoPickerClickListener; any other value does nothing.
        switch (which) {
            case 0:
                parentListener.activity.openCamera();
                break;

            case 1:
                parentListener.activity.openGallery();
                break;

            default:
                break;
        }
    }
}
