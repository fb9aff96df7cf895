package com.solbemex.fleetpro.common.poi.model.json;

import com.solbemex.fleetpro.common.SiteType;
import com.solbemex.fleetpro.common.poi.model.CFNSite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the older site JSON layout, keyed by capitalised names such as "Identity" and
 * "StateProvince" and wrapped in a "Sites" array.
 */
public class LegacySiteJson {
	
	private static final int CODE_ZERO               = 0;
	private static final int CODE_ONE                = 1;
	private static final int CODE_TWO                = 2;
	private static final int CODE_THREE              = 3;
	private static final String ADDRESS_KEY          = "Address";
	private static final String ADDRESS2_KEY         = "Address2";
	private static final String BRAND_KEY            = "Brand";
	private static final String CITY_KEY             = "City";
	private static final String COUNTY_KEY           = "County";
	private static final String DISTANCE_KEY         = "DistanceFromSearchOrigin";
	private static final String DRIVER_KEY           = "Driver";
	private static final String EXIT_NUMBER_KEY      = "ExitNumber";
	private static final String FACILITIES_KEY       = "Facilities";
	private static final String FUEL_KEY             = "Fuel";
	private static final String HIGHWAY_KEY          = "Highway";
	private static final String HOURS_KEY            = "HoursOfOp";
	private static final String IDENTITY_KEY         = "Identity";
	private static final String LAT_KEY              = "Lat";
	private static final String LON_KEY              = "Lon";
	private static final String NETWORK_KEY          = "Network";
	private static final String NAME_KEY             = "Name";
	private static final String PHONE_KEY            = "Phone";
	private static final String STATE_PROVINCE_KEY   = "StateProvince";
	private static final String TRUCK_KEY            = "Truck";
	private static final String ZIP_KEY              = "Zip";
	private static final String SITES_KEY            = "Sites";
	
	/**
	 * Converts a JSONObject containing a single site into a CFNSite
	 * @param object JSONObject with a single site object
	 * @return the CFNSite or null on error
	 */
	protected static CFNSite fromJson(JSONObject object){
		// Any missing or mistyped key makes the whole site come back as null rather than a partly
		// filled one.
		CFNSite site = null;
		try {
			// Every key read here is required, because the get methods of org.json throw
			// JSONException when the key is absent.
			int     id           = object.getInt(IDENTITY_KEY);
			String  name         = object.getString(NAME_KEY);
			String  address      = object.getString(ADDRESS_KEY);		
			String  city         = object.getString(CITY_KEY);
			String  state        = object.getString(STATE_PROVINCE_KEY);		
			String  zip          = object.getString(ZIP_KEY);		
			String  brand        = object.getString(BRAND_KEY);		
			String  hours        = object.getString(HOURS_KEY);		
			String  phone        = object.getString(PHONE_KEY);		
			String  highway      = object.getString(HIGHWAY_KEY);		
			String  exitNumber   = object.getString(EXIT_NUMBER_KEY);		
			int     network      = object.getInt(NETWORK_KEY);				
			int     fuel         = object.getInt(FUEL_KEY);		
			int     driver       = object.getInt(DRIVER_KEY);		
			int     truck        = object.getInt(TRUCK_KEY);		
			int     facilities   = object.getInt(FACILITIES_KEY);		
			double  latitude     = object.getDouble(LAT_KEY);		
			double  longitude    = object.getDouble(LON_KEY);		
			double  distance     = object.getDouble(DISTANCE_KEY);	
			
			SiteType type;
			// Only a network code of 2 maps to CFN, and every other value, including 0, becomes
			// FLEETWIDE.
			switch(network){
				case CODE_TWO:
					type = SiteType.CFN;
					break;
					
				default:
					type = SiteType.FLEETWIDE;
					break;
			}
			
			// The argument order follows the CFNSite constructor, not the order in which the keys
			// were read: hours, highway and exit number go into the country, fax and website
			// slots, and fuel, driver, truck and facilities into the four count slots.
			site = new CFNSite(id, latitude, longitude, name, address, city, state, zip, hours, phone, highway, exitNumber, brand, distance, fuel, driver, truck, facilities, type);
		} catch (JSONException ignore){
			// The exception is swallowed, so callers can only detect failure through the null
			// result.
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
			object.put(ADDRESS_KEY        ,site.getAddress());
			object.put(BRAND_KEY          ,site.getBrand());
			object.put(CITY_KEY           ,site.getCity());
			object.put(DISTANCE_KEY       ,site.getDistance());
			object.put(DRIVER_KEY         ,site.getBayCount());
			object.put(EXIT_NUMBER_KEY    ,site.getWebsite());
			object.put(FACILITIES_KEY     ,site.getIslands());
			object.put(FUEL_KEY           ,site.getPumpCount());
			object.put(HIGHWAY_KEY        ,site.getFax());
			object.put(HOURS_KEY          ,site.getCountry());
			object.put(IDENTITY_KEY       ,site.getId());
			object.put(LAT_KEY            ,site.getLatitude());
			object.put(LON_KEY            ,site.getLongitude());
			object.put(NAME_KEY           ,site.getName());
			// The Network key holds the code that fromJson maps back to the site type.
			object.put(NETWORK_KEY        ,site.getFuelType() == SiteType.CFN ? CODE_TWO : CODE_ZERO);
			object.put(PHONE_KEY          ,site.getPhone());
			object.put(STATE_PROVINCE_KEY ,site.getState());
			object.put(TRUCK_KEY          ,site.getLanes());
			object.put(ZIP_KEY            ,site.getZip());
		} catch (Exception ex){
			ex.printStackTrace();
			object = null;
		}
		return object;
	}
	
	/**
	 * Builds the legacy JSON text of a single site by hand
	 * @param site the site
	 * @return the JSON text
	 */
	private static String toJsonString(CFNSite site){
		// The values are concatenated without escaping, so a quote or backslash inside a field
		// produces invalid JSON.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append(" \""+ADDRESS_KEY        +"\" : \""     +site.getAddress() + "\",");
		buffer.append(" \""+ADDRESS2_KEY       +"\" : \"\",");
		buffer.append(" \""+BRAND_KEY          +"\" : \""     +site.getBrand() + "\",");
		buffer.append(" \""+CITY_KEY           +"\" : \""     +site.getCity() + "\",");
		buffer.append(" \""+COUNTY_KEY         +"\" : \"\",");
		buffer.append(" \""+DISTANCE_KEY       +"\" : "      +site.getDistance() + ",");
		buffer.append(" \""+DRIVER_KEY         +"\" : "      +site.getBayCount() + ",");
		buffer.append(" \""+EXIT_NUMBER_KEY    +"\" : \""     +site.getWebsite() + "\",");
		buffer.append(" \""+FACILITIES_KEY     +"\" : "      +site.getIslands() + ",");
		buffer.append(" \""+FUEL_KEY           +"\" : "      +site.getPumpCount() + ",");
		buffer.append(" \""+HIGHWAY_KEY        +"\" : \""     +site.getFax() + "\",");
		buffer.append(" \""+HOURS_KEY          +"\" : \""     +site.getCountry() + "\",");
		buffer.append(" \""+IDENTITY_KEY       +"\" : "      +site.getId() + ",");
		buffer.append(" \""+LAT_KEY            +"\" : "      +site.getLatitude() + ",");
		buffer.append(" \""+LON_KEY            +"\" : "      +site.getLongitude() + ",");
		buffer.append(" \""+NAME_KEY           +"\" : \""     +site.getName() + "\",");
		// Network is always written as the string "0", which fromJson maps to FLEETWIDE.
		buffer.append(" \""+NETWORK_KEY        +"\" : \"0\",");
		buffer.append(" \""+PHONE_KEY          +"\" : \""     +site.getPhone() + "\",");
		buffer.append(" \""+STATE_PROVINCE_KEY +"\" : \""     +site.getState() + "\",");
		buffer.append(" \""+TRUCK_KEY          +"\" : "      +site.getLanes() + ",");
		buffer.append(" \""+ZIP_KEY            +"\" : \""     +site.getZip() + "\"");
		buffer.append("}");
		return buffer.toString();
	}
	
	/**
	 * Tries to convert the given JSONObject into a list of CFNSites. The object's Sites field is searched for
	 * the array of the  JSONObjects to create the CFNSites
	 * @param object the JSONObject wrapping the sites
	 * @return ArrayList with CFNSites. Empty list if no objects are processed
	 */
	protected static ArrayList<CFNSite> fromJsonList(JSONObject object){
		ArrayList<CFNSite> result = new ArrayList<CFNSite>();
		try {
			// getJSONArray throws when "Sites" is missing, so the null check below never triggers
			// and an empty list is returned instead.
			JSONArray array = object.getJSONArray(SITES_KEY);
			if (array != null){
				for (int i=0; i<array.length(); i++){
					// Sites that fail to parse are still added as null entries, so the list length
					// always equals the array length.
					CFNSite site = fromJson(array.getJSONObject(i));
					result.add(site);
				}
			}
		} catch (Exception ignore) {}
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
			JSONArray list = new JSONArray();
			// With a null or empty input the result is an object with no "Sites" key, and
			// fromJsonList reads that back as an empty list.
			if (sites != null && sites.size()>0){
				object.put(SITES_KEY, list);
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
