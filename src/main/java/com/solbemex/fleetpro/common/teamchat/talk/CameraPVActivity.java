/*
 * Shows a full-screen camera preview, takes one picture and saves it as a JPEG at the path passed
 * under FILE_PATH_KEY, then finishes with RESULT_OK. The camera is opened in onResume and released
 * in onPause. openCamera picks the preview and picture sizes, surfaceCreated attaches the preview
 * surface, and surfaceChanged sets the preview size and focus mode and starts the preview.
 * CameraShutterListener handles the capture button. PictureSaver receives the JPEG data, decodes
 * it at half size, rotates it by 90 or 270 degrees and writes it.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.camera.CameraHelper;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraPVActivity extends BaseActivity implements SurfaceHolder.Callback {
	
	public static String	FILE_PATH_KEY	= "FILE_PATH_STRING";
	
	Camera	camera;
	
	private SurfaceView previewView;
	private Camera.Size previewSize;
	
	private String filePath;
	
	PictureSaver	pictureSaver	= new PictureSaver();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCapturing = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Intent intent = getIntent();
		filePath = intent.getStringExtra(FILE_PATH_KEY);
		setContentView(R.layout.cameraview);
		
		Button captureButton = (Button) findViewById(R.id.capture_btn);
		captureButton.setOnClickListener(new CameraShutterListener(this));
		
		previewView = (SurfaceView) findViewById(R.id.capture_preview);
		final SurfaceHolder holder = previewView.getHolder();
		holder.addCallback(this);
		// Push-buffer surfaces were needed for camera preview on older Android versions; newer
		// ones ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Opening here and releasing in onPause means the camera is held only while the screen is
		// in front.
		openCamera();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
	
	public void openCamera() {
		camera = Camera.open();
		if (camera != null) {
			List<Camera.Size> previewSizeList = camera.getParameters().getSupportedPreviewSizes();
			List<Camera.Size> pictureSizeList = camera.getParameters().getSupportedPictureSizes();
			
			if (previewSizeList != null) {
				// Preview targets an area of 1000x800 (800,000 pixels), the saved picture
				// 2000x1600 (3,200,000 pixels).
				previewSize = chooseSize(previewSizeList, 1000, 800);
			}
			
			if (pictureSizeList != null) {
				Camera.Size pictureSize = chooseSize(pictureSizeList, 2000, 1600);
				
				Camera.Parameters parameters = camera.getParameters();
				parameters.setPictureSize(pictureSize.width, pictureSize.height);
				camera.setParameters(parameters);
			}
		}
		
		CameraHelper.getInstance().adjustCamera(camera);
	}
	
	// Smallest size covering the preferred area; otherwise the size whose area is closest to it.
	private Camera.Size chooseSize(List<Camera.Size> sizes, int widthPrefer, int heightPrefer) {
		Camera.Size ret = null;
		// Example with prefer 800,000 and sizes 640x480, 1280x720 and 1920x1080: the first pass
		// keeps 1280x720 (921,600), the smallest area at or above it. With only 640x480 and
		// 320x240, the second pass picks 640x480, whose difference of 492,800 beats 723,200.
		int prefer = widthPrefer * heightPrefer;
		
		if (sizes != null) {
			// Areas of 8,388,608 pixels or more are never picked by the first pass.
			long max = 1024*1024*8;
			Camera.Size moreThanPrefer = null;
			for (Camera.Size size : sizes) {
				if (size.height * size.width >= prefer) {
					if (size.width * size.height < max) {
						moreThanPrefer = size;
						max = size.width * size.height;
					}
				}
			}
			
			ret = moreThanPrefer;
			
			if (ret == null) {
				int min = 1024*1024*8;
				for (Camera.Size size : sizes) {
					int diff = Math.abs(size.height * size.width - prefer);
					if (diff < min) {
						min = diff;
						ret = size;
					}
				}
			}
			Log.v("CameraPVActivity", "optimalSize.height:"+ret.height+" optimalSize.width:"+ret.width);
		}
		
		return ret;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
		// Does nothing unless openCamera set camera and previewSize.
		if (camera == null || previewSize == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		CameraHelper.getInstance().adjustParameters(parameters);
		
		// Auto focus is set only when the camera lists it, and the flag records which case
		// applied.
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			autoFocusSupported = true;
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		} else {
			autoFocusSupported = false;
		}
		
		camera.setParameters(parameters);
		camera.startPreview();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				// If the camera is not open when the surface appears, no display is attached here.
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Only the preview stops here; the camera itself is released in onPause.
			camera.stopPreview();
		}
	}
	
	boolean	isCapturing;
	boolean	autoFocusSupported;
	
	/**
	 * Display rotation 0 rotates by 90 degrees and any other value by 270; a failure reading the
	 * rotation leaves 0, so 90 is used. For example, a 1000x800 bitmap becomes 800x1000.
	 */
	protected Bitmap rotateBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		int rotate = 0;
		try {
			rotate = AppUtils.getDisplayRotation();
		} catch (Throwable t) {}
		if (rotate == 0) {
			matrix.postRotate(90);
		} else {
			matrix.postRotate(270);
		}
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return result;
	}
	
	public class PictureSaver implements Camera.PictureCallback {
		final CameraPVActivity activity = CameraPVActivity.this;
		
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 2 halves width and height, so a 2000x1600 capture decodes to
			// 1000x800 at a quarter of the memory.
			option.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, option);
			Bitmap rotated = rotateBitmap(bitmap);
			
			File file = new File(filePath);
			try {
				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
				// Quality 98 of 100, written over any existing file at filePath.
				rotated.compress(Bitmap.CompressFormat.JPEG, 98, outputStream);
				outputStream.flush();
				outputStream.close();
				
				rotated.recycle();
				setResult(RESULT_OK);
				finish();
			} catch (FileNotFoundException e) {
				// A file that cannot be opened shows the no_sdcard warning; other exceptions are
				// only printed and the screen stays open.
				showConfirmDialog(getString(R.string.warning), getString(R.string.no_sdcard), new FinishActivityListener(this));
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
