/*
 * Overrides both hooks with the same zoom reset and fixed 90-degree preview as its parent, and
 * inherits the false capability flags.
 */
package com.solbemex.fleetpro.common.camera;

import android.hardware.Camera;

public class ZoomCameraSupport extends BaseCameraSupport {
	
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
}
