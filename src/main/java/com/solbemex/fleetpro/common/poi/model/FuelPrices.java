/*
 * Holds a site's fuel prices keyed by type string and converts them to and from JSON. The JSON
 * constructor and toJson share one key scheme: a type name maps to its price, and the same name
 * plus "Asof" maps to its timestamp. CFNSite relies on this round trip when it writes a site to a
 * parcel.
 */
package com.solbemex.fleetpro.common.poi.model;

import java.util.HashMap;

import org.json.JSONObject;

public class FuelPrices {
    
	private int id;
	private int siteId;

	/**
	 * Keyed by FuelPrice.type; putting a second price of the same type replaces the first.
	 */
	HashMap<String, FuelPrice> fuelPrices = new HashMap<String, FuelPrice>();
	
	public FuelPrices(int id, int siteId, float price, long asOf) {
		this.id = id;
		this.siteId = siteId;
	}
	
	/**
	 * id and siteId are read first; if either is missing, the exception is caught and the map
	 * stays empty. Only the unleaded, unleadedPlus, premium and diesel keys are read back.
	 */
	public FuelPrices(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.siteId = json.getInt("siteId");
			
			FuelPrice fuelPrice;
			if (json.has(FuelPrice.UNLEADED)) {
				fuelPrice = new FuelPrice(FuelPrice.UNLEADED, (float)json.getDouble(FuelPrice.UNLEADED));
				if (json.has(FuelPrice.UNLEADED_ASOF)) {
					fuelPrice.setAsOf(json.getLong(FuelPrice.UNLEADED_ASOF));
				}
				fuelPrices.put(fuelPrice.getType(), fuelPrice);
			}
			if (json.has(FuelPrice.UNLEADED_PLUS)) {
				fuelPrice = new FuelPrice(FuelPrice.UNLEADED_PLUS, (float)json.getDouble(FuelPrice.UNLEADED_PLUS));
				if (json.has(FuelPrice.UNLEADED_PLUS_ASOF)) {
					fuelPrice.setAsOf(json.getLong(FuelPrice.UNLEADED_PLUS_ASOF));
				}
				fuelPrices.put(fuelPrice.getType(), fuelPrice);
			}
			if (json.has(FuelPrice.PREMIUM)) {
				fuelPrice = new FuelPrice(FuelPrice.PREMIUM, (float)json.getDouble(FuelPrice.PREMIUM));
				if (json.has(FuelPrice.PREMIUM_ASOF)) {
					fuelPrice.setAsOf(json.getLong(FuelPrice.PREMIUM_ASOF));
				}
				fuelPrices.put(fuelPrice.getType(), fuelPrice);
			}
			if (json.has(FuelPrice.DIESEL)) {
				fuelPrice = new FuelPrice(FuelPrice.DIESEL, (float)json.getDouble(FuelPrice.DIESEL));
				if (json.has(FuelPrice.DIESEL_ASOF)) {
					fuelPrice.setAsOf(json.getLong(FuelPrice.DIESEL_ASOF));
				}
				fuelPrices.put(fuelPrice.getType(), fuelPrice);
			}
		} catch (Exception e) {
		}
	}

	public FuelPrice getFuelPrice(String fuelType) {
		return fuelPrices.get(fuelType);
	}
	
	public void putFuelPrice(FuelPrice fuelPrice) {
		if (fuelPrice != null) {
			fuelPrices.put(fuelPrice.type, fuelPrice);
		}
	}
	
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			json.put("id", id);
			json.put("siteId", siteId);
			
			// HashMap order is unspecified, but each type writes to its own keys, so the order
			// does not change the result.
			for (FuelPrice fuelPrice : fuelPrices.values()) {
				json.put(fuelPrice.getType(), fuelPrice.getPrice());
				if (fuelPrice.hasAsOf()) {
					json.put(fuelPrice.getType() + "Asof", fuelPrice.getAsOf());
				}
			}
			

		} catch (Exception e) {
		}
		
		return json;
		
	}
	
	public boolean hasFuelPrices() {
		return fuelPrices.size() > 0;
	}
	
	/**
	 * Finds the price for a fuel type; regular maps to unleaded and plus to unleadedPlus.
	 * @return the price, or null if there is none
	 */
	public FuelPrice findFuelPrice(String fuelType) {
		
		FuelPrice price = null;
		
		// Matching ignores case, so both "Regular" and "UNLEADED" return the unleaded entry.
		if (FuelPrice.REGULAR.equalsIgnoreCase(fuelType) || FuelPrice.UNLEADED.equalsIgnoreCase(fuelType)) {
			price = fuelPrices.get(FuelPrice.UNLEADED);
		} else if (FuelPrice.PLUS.equalsIgnoreCase(fuelType) || FuelPrice.UNLEADED_PLUS.equalsIgnoreCase(fuelType)) {
				price = fuelPrices.get(FuelPrice.UNLEADED_PLUS);
		} else {
			// Other types are lowercased first, so "Diesel" looks up "diesel".
			price = fuelPrices.get(fuelType.toLowerCase());
		}
		
		return price;
		
	}
	
}
