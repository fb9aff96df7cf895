/*
 * Orders sites by ascending distance, so a sorted list runs nearest first; the raw compare casts
 * both arguments to CFNSite.
 */
package com.solbemex.fleetpro.common;

import com.solbemex.fleetpro.common.poi.model.CFNSite;

import java.util.Comparator;

public class SiteComparator implements Comparator {

	@Override
	public int compare(Object obj0, Object obj1) {
		return compareSites((CFNSite) obj0, (CFNSite) obj1);
	}
	
	public int compareSites(CFNSite site0, CFNSite site1) {
		// Equal distances give 0; for example, distances 2 and 5 give -1, and 5 and 2 give 1.
		return site0.getDistance() == site1.getDistance() 
				? 0 : (site0.getDistance() < site1.getDistance() ? -1 : 1);
	}

}
