package com.solbemex.fleetpro.common.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An LRU cache of bitmaps, using a {@link LinkedHashMap} with access order as the eviction policy for a {@link java.lang.ref.SoftReference} back by a secondary
 * cache.
 */
class BitmapLruCache extends LinkedHashMap<String, Bitmap> {
	final ImageCache imageCache;

	/**
     * @param initialCapacity the initial capacity
     * @param loadFactor the load factor
     * @param accessOrder the ordering mode - <tt>true</tt> for access-order, <tt>false</tt> for insertion-order
     */
    BitmapLruCache(ImageCache imageCache, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);

        this.imageCache = imageCache;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // The limit of 40 entries is fixed here and does not depend on the initial capacity passed
        // in.
        boolean remove = size() > 40;

        if (remove) {
            // move the evicted bitmap to the soft cache
        	this.imageCache.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
        }

        return remove;
    }
}
