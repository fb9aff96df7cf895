/*
 * Maps numeric site type codes to enum constants and back.
 */
package com.solbemex.fleetpro.common;

public enum SiteType {
	UNKNOWN(0), // unknown site type
	FLEETWIDE(98), // site type fleetwide
	CFN(97);
	
	private int value;
	
	private SiteType(int t) {
		this.value = t;
	}
	
	public int getCode() {
		return this.value;
	}
	
	/**
	 * Any code other than 97 or 98, including 0, maps to UNKNOWN; for example, fromCode(98) gives
	 * FLEETWIDE.
	 */
	public static SiteType fromCode(int code) {
		switch (code) {
		case 98: return SiteType.FLEETWIDE;
		case 97: return SiteType.CFN;
		default: return SiteType.UNKNOWN;
		}
	}
}
