/*
 * Declares an empty interface; implementing it adds no methods, only the type.
 */
package com.solbemex.fleetpro.common.poi.model.callbacks;

public interface SiteMarker {
	
}
