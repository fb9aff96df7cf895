package com.solbemex.fleetpro.common.poi.model.json;

import org.apache.commons.lang3.text.WordUtils;

import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.model.FuelPrices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the current site JSON layout, which uses lowercase keys wrapped in
 * result.siteList.
 */
public class ModernSiteJson {

	private static final String SITE_LIST_KEY              = "siteList";
	private static final int    CODE_ZERO = 0;
	private static final int    CODE_ONE = 1;
	private static final int    CODE_TWO = 2;
	private static final int    CODE_THREE = 3;
	private static final String STREET_KEY = "street";
	//TODO: address2 is missing
	private static final String BRAND_KEY = "brand";
	private static final String CITY_KEY = "city";
	//TODO: county is missing
	private static final String DISTANCE_KEY = "distance";
	//TODO: Driver is missing
	//TODO: Exit Number missing
	//TODO: Facilities are missing
	//TODO: FUEL is missing
	//TODO:   Highway is missing
	//TODO:	 HOURS missing
	private static final String SITE_ID_KEY = "siteId";
	private static final String LAT_KEY = "lat";
	private static final String LON_KEY = "lon";
	private static final String NAME_KEY = "name";
	private static final String PHONE_KEY = "phone";
	private static final String STATE_KEY = "state";
	//TODO: TRUCK is missing
	private static final String ZIP_KEY = "zip";
	private static final String PRICE_KEY = "price";
	private static final String ACTIVE_DEAL_KEY = "activeDeal";

	/**
	 * Converts a JSONObject containing a single site into a CFNSite
	 * @param object JSONObject with a single site object
	 * @return the CFNSite or null on error
	 */
	protected static CFNSite fromJson(JSONObject object){
		CFNSite site = null;
		try {
			// Every key is optional here, and absent keys leave the CFNSite default values in
			// place.
			site = new CFNSite();
			if (object.has(SITE_ID_KEY))
				site.setId(object.getInt(SITE_ID_KEY));
			if (object.has(NAME_KEY))
				site.setName(object.getString(NAME_KEY));
			if (object.has(STREET_KEY))
				site.setAddress(WordUtils.capitalizeFully(object.getString(STREET_KEY)));
			if (object.has(CITY_KEY))
				site.setCity(WordUtils.capitalizeFully(object.getString(CITY_KEY)));
			if (object.has(STATE_KEY))
				site.setState(object.getString(STATE_KEY));
			if (object.has(PHONE_KEY))
				site.setPhone(object.getString(PHONE_KEY));
			if (object.has(LAT_KEY))
				site.setLatitude(object.getDouble(LAT_KEY));
			if (object.has(LON_KEY))
				site.setLongitude(object.getDouble(LON_KEY));
			if (object.has(ZIP_KEY))
				site.setZip(object.getString(ZIP_KEY));
			if (object.has(PRICE_KEY)) {
				JSONObject jsonObject = object.getJSONObject(PRICE_KEY);
				site.setFuelPrices(new FuelPrices(jsonObject));
			}
			if (object.has(ACTIVE_DEAL_KEY))
				site.setActive(object.getBoolean(ACTIVE_DEAL_KEY));
			if (object.has(BRAND_KEY))
				site.setBrand(object.getString(BRAND_KEY));
			if (object.has(DISTANCE_KEY))
				site.setDistance(object.getDouble(DISTANCE_KEY));
		} catch (JSONException ignore){
			site = null;
		}
		return site;
	}

	/**
	 * Converts a CFNSite object into a JSONObject
	 * @param site the site
	 * @return the jsonized site
	 */
	protected static JSONObject toJson(CFNSite site){
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put(STREET_KEY, site.getAddress());
			object.put(BRAND_KEY, site.getBrand());
			object.put(CITY_KEY, site.getCity());
			object.put(DISTANCE_KEY, site.getDistance());
			object.put(SITE_ID_KEY, site.getId());
			object.put(LAT_KEY, site.getLatitude());
			object.put(LON_KEY, site.getLongitude());
			object.put(NAME_KEY, site.getName());
			// The "network" key is written but never read by fromJson, so a round trip drops the
			// fuel type.
			object.put("network", site.getFuelType());
			object.put(PHONE_KEY, site.getPhone());
			object.put(STATE_KEY, site.getState());
			object.put(ZIP_KEY, site.getZip());
			// The price key is written only when the site has prices, which matches the optional
			// read in fromJson.
			if (site.hasFuelPrices()) {
				object.put(PRICE_KEY, site.getFuelPrices().toJson());
			}
			object.put(ACTIVE_DEAL_KEY, site.isActive());
		} catch (Exception ex){
			ex.printStackTrace();
			object = null;
		}
		return object;
	}

	/**
	 * Tries to convert the given JSONObject into a list of CFNSites. The siteList array inside the
	 * result object holds the JSONObjects to create the CFNSites
	 * @param object the JSONObject wrapping the sites
	 * @return ArrayList with CFNSites. Empty list if no objects are processed
	 */
	protected static ArrayList<CFNSite> fromJsonList(JSONObject object){
		ArrayList<CFNSite> result = new ArrayList<CFNSite>();
		try {
			// A missing result or siteList key throws, the stack trace is printed, and the method
			// returns an empty list.
			JSONArray array = object.getJSONObject("result").getJSONArray(SITE_LIST_KEY);
			if (array != null){
				for (int i=0; i<array.length(); i++){
					CFNSite site = fromJson(array.getJSONObject(i));
					result.add(site);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Tries to convert the given ArrayList of CFNSites into a JSONObject
	 * @param sites the List of CFNSites
	 * @return new JSONObject
	 */
	protected static JSONObject toJsonList(ArrayList<CFNSite> sites){
		JSONObject object = null;
		try {

			object = new JSONObject();

			JSONObject resultObject = new JSONObject();

			// The result wrapper is always present, but siteList is added only when there is at
			// least one site.
			object.put("result", resultObject);

			JSONArray list = new JSONArray();
			if (sites != null && sites.size()>0){
				resultObject.put(SITE_LIST_KEY, list);
				for (CFNSite site : sites){
					list.put(toJson(site));
				}
			}			
		} catch (Exception ex) {
			ex.printStackTrace();
			object = null;
		}
		return object;
	}
	
}
