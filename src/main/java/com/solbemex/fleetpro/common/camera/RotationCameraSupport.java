/*
 * Sets the preview orientation from the current display rotation and the sensor orientation of the
 * last back-facing camera. Keeps the inherited zoom reset, and reports itself rotation aware and
 * orientation adjusted.
 */
package com.solbemex.fleetpro.common.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import com.solbemex.fleetpro.common.MobileNowApp;

public class RotationCameraSupport extends ZoomCameraSupport {
	
	@Override
	public void adjustCamera(Camera camera) {
		int degrees = 0;
		Activity activity = MobileNowApp.getInstance().getCurrentActivity();
		// With no current activity nothing is set, so the display orientation stays as it was.
		if (activity != null) {
			switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}

			// use the last back-facing camera
			int numberOfCameras = Camera.getNumberOfCameras();
			Camera.CameraInfo info = new Camera.CameraInfo();
			int result = 0;
			// result is overwritten on each match, so the last back-facing index wins. With no
			// back camera, index 0 is used.
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					result = i;
				}
			}

			int rotation;
			Camera.CameraInfo caminfo = new Camera.CameraInfo();
			Camera.getCameraInfo(result, caminfo);
			// Front cameras are mirrored, so the sum is inverted: sensor 270 at display 90 gives
			// (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
			if (caminfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				rotation = (caminfo.orientation + degrees) % 360;
				rotation = (360 - rotation) % 360;
			} else {
				// Adding 360 keeps the value non-negative: sensor 90 at display 270 gives (90 -
				// 270 + 360) % 360 = 180.
				rotation = (caminfo.orientation - degrees + 360) % 360;
			}
			camera.setDisplayOrientation(rotation);

		}
	}
	
	@Override
	public boolean isRotationAware() {
		return true;
	}
	
	@Override
	public boolean isOrientationAdjusted() {
		return true;
	}
}
