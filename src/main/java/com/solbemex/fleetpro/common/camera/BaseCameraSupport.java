/*
 * Resets zoom to zero when the parameters report zoom support. Turns the preview a fixed 90
 * degrees, and reports that it neither tracks rotation nor adjusts orientation.
 */
package com.solbemex.fleetpro.common.camera;

import android.hardware.Camera;

public class BaseCameraSupport implements CameraSupport {
	
	private static final String LEVEL_NAME = "SDK_Level_7";
	
	@Override
	public void adjustParameters(Camera.Parameters params) {
		if (params.isZoomSupported()) {
			params.setZoom(0);
		}
	}

	@Override
	public void adjustCamera(Camera camera) {
		camera.setDisplayOrientation(90);
	}

	@Override
	public boolean isRotationAware() {
		return false;
	}

	@Override
	public boolean isOrientationAdjusted() {
		return false;
	}
}
