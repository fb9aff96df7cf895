/*
 * One fuel type's price with an optional timestamp; the string constants are the keys that
 * FuelPrices uses in its map and in its JSON.
 */
package com.solbemex.fleetpro.common.poi.model;

public class FuelPrice {
    
	public static final String UNLEADED = "unleaded";
	public static final String UNLEADED_PLUS = "unleadedPlus";
    public static final String PREMIUM = "premium";
    public static final String DIESEL = "diesel";
    public static final String PLUS = "plus";
    public static final String REGULAR = "regular";
    
    /**
     * Appended to a type name to form its timestamp key, e.g. "diesel" + "Asof" gives
     * "dieselAsof".
     */
    public static final String ASOF_SUFFIX = "Asof";

    
    public static final String UNLEADED_ASOF = UNLEADED + ASOF_SUFFIX;
    public static final String UNLEADED_PLUS_ASOF = UNLEADED_PLUS + ASOF_SUFFIX;
    public static final String PREMIUM_ASOF = PREMIUM + ASOF_SUFFIX;
    public static final String DIESEL_ASOF = DIESEL + ASOF_SUFFIX;

	/**
	 * See constants in FuelPrice
	 */
	public String type;
	public float price;
	/**
	 * -1 means no timestamp; hasAsOf tests for this value, and FuelPrices.toJson leaves the
	 * timestamp key out while it holds.
	 */
	public long asOf = -1;
	
	/**
	 * price stays 0.0f until it is set.
	 */
	public FuelPrice(String type) {
		this.type = type;
	}

	public FuelPrice(String type, float price) {
		this(type);
		this.price = price;
	}
	
	public FuelPrice(String type, float price, long asOf) {
		this(type, price);
		this.asOf = asOf;
	}
	
	public float getPrice() {
		return price;
	}
	
	public void setPrice(float price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getAsOf() {
		return asOf;
	}

	public void setAsOf(long asOf) {
		this.asOf = asOf;
	}
	
	public boolean hasAsOf() {
		return this.asOf != -1;
	}
	
}
