package com.solbemex.fleetpro.common.poi.model.json;

import com.solbemex.fleetpro.common.poi.model.CFNSite;

import org.json.JSONObject;

/**
 * Interface for codecs to convert sites to json and back
 */
public interface SiteJsonCodec {

	/**
	 * Creates a CFN site from a JSONObject
	 * @param site json object
	 * @return CFNSite
	 */
	public CFNSite fromJson (JSONObject site);
	
	/**
	 * Creates a JSONObject from a CFN site object
	 * @param site the CFNSite
	 * @return JSONObject containing vital info
	 */
	public JSONObject toJson(CFNSite site);
	
}
