/*
 * Picks the site JSON layout: SiteJsonFacade sends NEW to ModernSiteJson and OLD to
 * LegacySiteJson.
 */
package com.solbemex.fleetpro.common.poi.model.json;

public enum JsonFormat {
	OLD,
	NEW
}
