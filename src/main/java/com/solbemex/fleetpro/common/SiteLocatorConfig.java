/*
 * Static settings for reaching the locator service, plus one availability flag shared across
 * threads.
 */
package com.solbemex.fleetpro.common;

public class SiteLocatorConfig {
	public static final String SERVICE_HOST = "poi-service.example";
	public static final boolean USE_TEST_SERVER = false;
	public static final String SERVICE_PATH = "slrs2/locatorservice.svc";
	private static boolean serviceAvailable = false;

	/**
	 * Both accessors lock on the class, so a flag set on one thread is seen by readers on other
	 * threads.
	 */
	public static synchronized boolean isServiceAvailable() {
		return serviceAvailable;
	}
	
	public static synchronized void setServiceAvailable(boolean available) {
		serviceAvailable = available;
	}
}
