/*
 * Shared keys and numbers for site handling: an extra key for passing a site, the Earth's radius
 * and a km-per-mile factor for distance math, and site type codes.
 */
package com.solbemex.fleetpro.common;

public class SiteConstants {
	public static final String SITE_EXTRA_KEY = "com.sesc.android.cfn.sitedetailactivity.cfnsite";
	public static final double EARTH_RADIUS_KM = 6371d;
	public static final double KM_PER_MILE = 1.609;
	
	// Supported Site Types by Locator Service
	public static final int SITE_TYPE_CFN = 97;
	/**
	 * The codes 97 and 98 are the same ones SiteType.fromCode maps.
	 */
	public static final int SITE_TYPE_FLEETWIDE = 98;
	
	public static final int SITE_DETAIL_TYPE = 99;
	public static final int SITE_LIST_TYPE = 195;

}
