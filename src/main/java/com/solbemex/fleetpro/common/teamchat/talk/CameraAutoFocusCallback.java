/*
 * Finishes the capture that CameraShutterListener starts: once autofocus ends, it takes the
 * picture and hands the data to the activity's pictureSaver.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    final CameraShutterListener shutterListener;

    CameraAutoFocusCallback(CameraShutterListener camerashutterlistener) {
        shutterListener = camerashutterlistener;
    }

    /**
     * The flag is ignored, so the picture is taken whether or not focusing succeeded.
     */
    public void onAutoFocus(boolean flag, Camera camera) {
        shutterListener.activity.camera.takePicture(null, null, shutterListener.activity.pictureSaver);
    }
}
