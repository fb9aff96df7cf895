package com.solbemex.fleetpro.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows pictures from urls in ImageViews: from the shared ImageCache at once when there, otherwise
 * through an ImageTarget loading off the main thread with a WeakImageDrawable as placeholder. The
 * cache is flushed after a while with no requests. Call on the main thread.
 */
public class ImageLoader {
	/**
	 * The cache is flushed when no picture has been asked for during this long.
	 */
	static final long FLUSH_DELAY_MS = 2 * 60 * 1000;

	static ImageLoader instance = new ImageLoader();

	final Handler handler = new Handler(Looper.getMainLooper());
	final CacheFlushTask flushTask = new CacheFlushTask(this);

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * @param url http(s) url or file path of the picture; it is also the cache key
	 * @param localPath where a downloaded picture is saved, and read back from next time; may be null
	 * @param forceDownload true to skip the cache and the saved copy and load the url again
	 */
	public void displayImage(String url, ImageView view, String localPath, boolean forceDownload) {
		resetFlushTimer();
		if (url == null || view == null) {
			return;
		}
		Bitmap cached = forceDownload ? null : ImageCache.getInstance().getBitmap(url);
		if (cached != null) {
			cancelPending(view, null);
			view.setImageBitmap(cached);
			return;
		}
		if (!cancelPending(view, url)) {
			// the same picture is already on its way to this view
			return;
		}
		ImageTarget target = new ImageTarget(url, view, localPath, forceDownload);
		view.setImageDrawable(new WeakImageDrawable(target));
		target.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The load the view is waiting for, or null.
	 */
	static ImageTarget getTarget(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof WeakImageDrawable) {
			return ((WeakImageDrawable) drawable).getTarget();
		}
		return null;
	}

	/**
	 * Cancels the view's pending load unless it is for url; returns false when it is (so it should
	 * go on).
	 */
	static boolean cancelPending(ImageView view, String url) {
		ImageTarget target = getTarget(view);
		if (target != null) {
			if (url != null && url.equals(target.getUrl())) {
				return false;
			}
			target.cancel(true);
		}
		return true;
	}

	void resetFlushTimer() {
		handler.removeCallbacks(flushTask);
		handler.postDelayed(flushTask, FLUSH_DELAY_MS);
	}
}
