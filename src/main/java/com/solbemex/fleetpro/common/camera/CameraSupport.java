/*
 * Contract for per-platform camera setup: a hook for preview parameters, a hook for the camera
 * object, and two capability flags.
 */
package com.solbemex.fleetpro.common.camera;

import android.hardware.Camera;

public interface CameraSupport {
  void adjustParameters(Camera.Parameters params);
	void adjustCamera(Camera camera);
	boolean isRotationAware();
	boolean isOrientationAdjusted();
}
