package com.solbemex.fleetpro.common.image;

/**
 * A holder class to allow external classes (in different contexts)
 * access a single cache instance.
 *
 */
public class ImageCacheHolder {
	/**
	 * Starting size and load factor for the shared cache, passed as they are to the ImageCache
	 * constructor.
	 */
	public static final int DEFAULT_CAPACITY = 100;
	public static final float DEFAULT_LOAD_FACTOR = .75f;
	public static ImageCache cache = new ImageCache(DEFAULT_CAPACITY, DEFAULT_LOAD_FACTOR);

	public static ImageCache getCache () {
		return cache;
	}

	/**
	 * Cache key of the brand image.
	 */
	public static final String BRAND_IMAGE_KEY = "KEY_BRAND_IMAGE";
}
