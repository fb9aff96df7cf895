/*
 * Starts a photo capture on the preview activity's camera when the shutter view is clicked, and
 * focuses first when autofocus is supported.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

class CameraShutterListener implements View.OnClickListener {

    final CameraPVActivity activity;

    CameraShutterListener(CameraPVActivity cameraPVActivity) {
        activity = cameraPVActivity;
    }

    public void onClick(View view) {
        // Once isCapturing is true, later clicks do nothing until it is set back to false.
        if (!activity.isCapturing) {
            activity.isCapturing = true;
            if (activity.autoFocusSupported) {
                // The picture itself is taken in CameraAutoFocusCallback after focusing ends.
                activity.camera.autoFocus(new CameraAutoFocusCallback(this));
                return;
            } else {
                activity.camera.takePicture(null, null, activity.pictureSaver);
                return;
            }
        }
        return;
    }
}
