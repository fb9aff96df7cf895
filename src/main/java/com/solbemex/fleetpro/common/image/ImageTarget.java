package com.solbemex.fleetpro.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One picture being loaded into one ImageView, off the main thread. While it runs the view shows a
 * WeakImageDrawable pointing back here; the picture is shown only if the view still shows that
 * placeholder when it arrives (a recycled row may have asked for another picture since).
 */
public class ImageTarget extends AsyncTask<Void, Void, Bitmap> {
	static final String TAG = "ImageTarget";
	static final int TIMEOUT_MS = 15000;
	/**
	 * Pictures are decoded reduced by powers of two to at most this many pixels.
	 */
	static final int MAX_PIXELS = 640000;

	final String url;
	final String localPath;
	final boolean forceDownload;
	final WeakReference<ImageView> viewRef;

	ImageTarget(String url, ImageView view, String localPath, boolean forceDownload) {
		this.url = url;
		this.localPath = localPath;
		this.forceDownload = forceDownload;
		this.viewRef = new WeakReference<ImageView>(view);
	}

	String getUrl() {
		return url;
	}

	/**
	 * A saved copy at the local path is used unless a download is forced; otherwise the url is
	 * read (http, https, or a file path) and, when it was remote, saved to the local path.
	 */
	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;
		try {
			if (localPath != null && !forceDownload && new File(localPath).isFile()) {
				bitmap = decode(FileUtil.readBytes(localPath));
			}
			if (bitmap == null && !isCancelled()) {
				byte[] data = isRemote(url) ? download(url) : FileUtil.readBytes(filePath(url));
				bitmap = decode(data);
				if (bitmap != null && localPath != null && isRemote(url)) {
					File parent = new File(localPath).getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					FileUtil.writeBytes(localPath, data);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + url + ": " + e);
		}
		if (bitmap != null) {
			ImageCache.getInstance().putBitmap(url, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView view = viewRef.get();
		if (bitmap != null && view != null && !isCancelled() && ImageLoader.getTarget(view) == this) {
			view.setImageBitmap(bitmap);
		}
	}

	static boolean isRemote(String url) {
		String lower = url.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	static String filePath(String url) {
		return url.startsWith("file://") ? url.substring("file://".length()) : url;
	}

	static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					bos.write(buffer, 0, n);
				}
				return bos.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	static Bitmap decode(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options = AppUtils.limitedOptions(options.outWidth, options.outHeight, MAX_PIXELS);
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
