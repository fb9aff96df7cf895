package com.solbemex.fleetpro.common.poi.model.json;

import com.solbemex.fleetpro.common.poi.model.CFNSite;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Static entry points that pick the legacy or modern converter through JsonFormat, where the
 * one-argument overloads always use NEW.
 */
public class SiteJsonFacade {
	
	/**
	 * Uses the modern representation of site data in json
	 * @param object the JSONObject with a single site
	 * @return the CFNSite or null on error
	 */
	public static CFNSite fromJson(JSONObject object){
		return fromJson(object, JsonFormat.NEW);
	}

	/**
	 * Uses the modern representation of site data in json
	 * @param site the site
	 * @return the jsonized site
	 */
	public static JSONObject toJson(CFNSite site){
		return toJson(site, JsonFormat.NEW);
	}
	
	/**
	 * Uses the modern representation of site data in json
	 * @param object the JSONObject wrapping the sites
	 * @return ArrayList with CFNSites
	 */
	public static ArrayList<CFNSite> fromJsonList(JSONObject object){
		return fromJsonList(object, JsonFormat.NEW);
	}

	/**
	 * Uses the modern representation of site data in json
	 * @param sites the List of CFNSites
	 * @return new JSONObject
	 */
	public static JSONObject toJsonList(ArrayList<CFNSite> sites){
		return toJsonList(sites, JsonFormat.NEW);
	}
	
	/**
	 * Tries to convert the given JSONObject into a list of CFNSites
	 * @param object the JSONObject wrapping the sites
	 * @param format the JSON format to use
	 * @return ArrayList with CFNSites. Empty list if no objects are processed
	 */
	public static ArrayList<CFNSite> fromJsonList(JSONObject object, JsonFormat format){
		ArrayList<CFNSite> result = null;
		// A null format throws NullPointerException at this switch, not in the default branch.
		switch(format){
			case NEW:
				// A NEW-format list is read from result.siteList, while an OLD-format list is read
				// from a top-level Sites array.
				result = ModernSiteJson.fromJsonList(object);
				break;

			case OLD:
				result = LegacySiteJson.fromJsonList(object);
				break;

			// This branch is reached only if JsonFormat gains a constant, and in that case the
			// method returns null instead of an empty list.
			default: break;
		}
		return result;
	}
	
	/**
	 * Tries to convert the given ArrayList of CFNSites into a JSONObject
	 * @param sites the List of CFNSites
	 * @param format the JSON format to use
	 * @return new JSONObject
	 */
	public static JSONObject toJsonList(ArrayList<CFNSite> sites, JsonFormat format){
		JSONObject result = null;
		switch(format){
			case NEW:
				result = ModernSiteJson.toJsonList(sites);
				break;
				
			case OLD:
				result = LegacySiteJson.toJsonList(sites);
				break;
				
			default: break;
		}
		return result;
	}	
	
	// ===================== SINGLE JSONs ==========================================
	
	/**
	 * Converts a JSONObject containing a single site into a CFNSite
	 * @param object JSONObject with a single site object
	 * @param format the JSON format to use
	 * @return the CFNSite or null on error
	 */
	public static CFNSite fromJson(JSONObject object, JsonFormat format){
		CFNSite site = null;
		switch(format){
			case NEW:
				// This can return null when a present key holds a value of the wrong type.
				site = ModernSiteJson.fromJson(object);
				break;
				
			case OLD:
				site = LegacySiteJson.fromJson(object);
				break;
				
			default: break;
		}
		return site;
	}

	/**
	 * Converts a CFNSite object into a JSONObject
	 * @param site the site
	 * @param format the JSON format to use
	 * @return the jsonized site
	 */
	public static JSONObject toJson(CFNSite site, JsonFormat format){
		JSONObject object = null;
		switch(format){
			case NEW:
				object = ModernSiteJson.toJson(site);
				break;
				
			case OLD:
				object = LegacySiteJson.toJson(site);
				break;
				
			default: break;
		}
		return object;
	}

	
}
