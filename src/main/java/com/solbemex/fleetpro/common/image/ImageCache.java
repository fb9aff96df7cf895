package com.solbemex.fleetpro.common.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two-level bitmap cache: a bounded LRU map of strong references, whose evicted entries move to a
 * map of soft references that the garbage collector may clear under memory pressure.
 */
public class ImageCache {
	final BitmapLruCache hardCache;
	final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache;

	public ImageCache(int initialCapacity, float loadFactor) {
		softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(initialCapacity / 2);
		hardCache = new BitmapLruCache(this, initialCapacity, loadFactor, true);
	}

	/**
	 * The single shared cache that ImageCacheHolder holds.
	 */
	public static ImageCache getInstance() {
		return ImageCacheHolder.getCache();
	}

	/**
	 * Null when the key was never cached, or when its bitmap has since been collected or flushed.
	 */
	public Bitmap getBitmap(String key) {
		if (key == null) {
			return null;
		}
		synchronized (hardCache) {
			Bitmap bitmap = hardCache.get(key);
			if (bitmap != null) {
				return bitmap;
			}
		}
		SoftReference<Bitmap> ref = softCache.get(key);
		if (ref != null) {
			Bitmap bitmap = ref.get();
			if (bitmap != null) {
				// used again: back to the strong cache
				softCache.remove(key);
				putBitmap(key, bitmap);
				return bitmap;
			}
			softCache.remove(key);
		}
		return null;
	}

	public void putBitmap(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		synchronized (hardCache) {
			hardCache.put(key, bitmap);
		}
	}

	/**
	 * Drops every cached bitmap.
	 */
	public void flush() {
		synchronized (hardCache) {
			hardCache.clear();
		}
		softCache.clear();
	}
}
