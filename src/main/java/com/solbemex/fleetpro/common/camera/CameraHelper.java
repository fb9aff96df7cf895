/*
 * Process-wide facade that picks one CameraSupport when it is built and forwards every camera call
 * to it. The choice is made by reflection from the running SDK level string. Any failure to load,
 * instantiate or cast that class leaves a RotationCameraSupport in place, so support is never null
 * once the constructor returns.
 */
package com.solbemex.fleetpro.common.camera;

import android.hardware.Camera;
import android.os.Build;

public class CameraHelper {
	public static final int LEVEL_7 = 7;
	public static final int LEVEL_8 = 8;
	public static final int LEVEL_9 = 9;
	public static final int LEVEL_10 = 10;
	public static final int LEVEL_11 = 11;
	public static final int LEVEL_12 = 12;
	public static final int LEVEL_13 = 13;
	public static final int LEVEL_14 = 14;
	public static final int LEVEL_15 = 15;
	public static final int LEVEL_16 = 16;
	public static final int MAX_LEVEL = 16;

	protected CameraSupport support = null;
	
	public static CameraHelper instance = new CameraHelper();

	public static CameraHelper getInstance() {
		return instance;
	}

	public CameraHelper () {
		support = createSupport();
	}
	
	private CameraSupport createSupport() {
		
		CameraSupport support = null;
		// Appends the SDK level text to the prefix, e.g. level 8 gives a name ending in
		// SDK_Level_8. Class.forName throws if no class has that name.
		String className = "com.solbemex.fleetpro.common.login.teamchattnt.sdklayer.SDK_Level_" + android.os.Build.VERSION.SDK;
		try {
			Class<?> cls = Class.forName(className);
			support = (CameraSupport) cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			support = new RotationCameraSupport();
		}
		return support;
	}
	
	public void adjustParameters(Camera.Parameters params) {
		support.adjustParameters(params);
	}
	
	public void adjustCamera(Camera camera) {
		support.adjustCamera(camera);
	}
	
	public boolean isRotationAware() {
		return support.isRotationAware();
	}
	
	public boolean isOrientationAdjusted() {
		return support.isOrientationAdjusted();
	}
	
	/**
	 * True only below API 11 (Honeycomb), whichever support was chosen.
	 */
	public static boolean isLegacySdk() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}
	

}
