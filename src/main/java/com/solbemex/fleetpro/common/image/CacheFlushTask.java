/*
 * Runnable that flushes the shared ImageCache singleton when run.
 */
package com.solbemex.fleetpro.common.image;

class CacheFlushTask implements Runnable {
	final ImageLoader loader;

	CacheFlushTask (ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		ImageCache.getInstance().flush();
	}
}
