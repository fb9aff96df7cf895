/*
 * Data model for a fuel site: its location, contact details, counts, an active flag and optional
 * fuel prices. getPriceLabel reads the user's fuel type from AppSettings2, looks it up in the fuel
 * prices and formats a dollar price. Equality and hashing use only the id, so two sites with the
 * same id are equal whatever their other fields hold.
 */
package com.solbemex.fleetpro.common.poi.model;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.google.android.maps.GeoPoint;

/**
 * Fuel site with address, counts and optional fuel prices.
 *
 */
public class Site {
    static final String ENTITY_CLASS_NAME = "com.sesc.android.cfn.entity.Site";
    
    int id;
    double latitude;
    double longitude;
    
    /**
     * The text fields start as empty strings, so the no-argument constructor leaves no null text;
     * the full constructor stores whatever it is given, including null.
     */
    String name = "";
            
    String address = "";
    String city = "";
    String state = "";
    String zip = "";
    String country = "";
    String phone = "";
    String fax = "";
    String website = "";
    String brand = "";
    double distance;

    int pumpCount;
    int bayCount;
    int lanes;
    int islands;

    /**
     * Null until set; hasFuelPrices and the price lookups treat null as having no prices.
     */
    FuelPrices fuelPrices;
    
    boolean active;
    
    public Site() {
    }

    public Site(int id) {
        this.id = id;
    }

    /**
     * Does not set fuelPrices or active, so they start as null and false.
     */
    public Site(int id, double latitude, double longitude, String name,
            String address, String city, String state, String zip,
            String country, String phone, String fax, String website,
            String brand, double distance, int pumpCount, int bayCount,
            int lanes, int islands) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;

        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.phone = phone;
        this.fax = fax;
        this.website = website;
        this.brand = brand;
        this.distance = distance;

        this.pumpCount = pumpCount;
        this.bayCount = bayCount;
        this.lanes = lanes;
        this.islands = islands;
    }
    
    public Site(Site src) {
    	this.id = src.id;
	    this.latitude = src.latitude;
	    this.longitude = src.longitude;
	    
	    this.name = src.name;
	            
	    this.address = src.address;
	    this.city = src.city;
	    this.state = src.state;
	    this.zip = src.zip;
	    this.country = src.country;
	    this.phone = src.phone;
	    this.fax = src.fax;
	    this.website = src.website;
	    this.brand = src.brand;
	    this.distance = src.distance;
	    
	    this.pumpCount = src.pumpCount;
	    this.bayCount = src.bayCount;
	    this.lanes = src.lanes;
	    this.islands = src.islands;
	    
	    // The copy shares the same FuelPrices object, so a change to those prices shows in both
	    // sites.
	    this.fuelPrices = src.fuelPrices;
	    this.active = src.active;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public GeoPoint getGeoPoint() {
        // GeoPoint takes microdegrees, so a latitude of 40.5 becomes 40500000; the int cast drops
        // any fraction below one microdegree.
        return new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullAddress() {
        // Produces two lines: the street address, then "city, state zip"; a null field prints as
        // "null".
        String fullAddress = getAddress() + "\n" + String.format("%s, %s %s", getCity(), getState(), getZip());
    	return fullAddress;
    }
    
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
    
    public boolean hasBrand() {
    	// False for a null, empty or whitespace-only brand, and for "Unbranded" in any letter
    	// case.
    	return brand != null && brand.trim().length() != 0 && !brand.equalsIgnoreCase("Unbranded");
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getPumpCount() {
        return pumpCount;
    }

    public void setPumpCount(int pumpCount) {
        this.pumpCount = pumpCount;
    }

    public int getBayCount() {
        return bayCount;
    }

    public void setBayCount(int bayCount) {
        this.bayCount = bayCount;
    }

    public int getLanes() {
        return lanes;
    }

    public void setLanes(int lanes) {
        this.lanes = lanes;
    }

    public int getIslands() {
        return islands;
    }

    public void setIslands(int islands) {
        this.islands = islands;
    }
    
    public void setFuelPrices(FuelPrices fuelPrices) {
    	this.fuelPrices = fuelPrices;
    }
    
    public boolean hasFuelPrices() {
    	return fuelPrices != null && fuelPrices.hasFuelPrices();
    }
    
    public FuelPrices getFuelPrices() {
    	return fuelPrices;
    }
    
    public String getPriceLabel() {
    
	    if (fuelPrices != null) {
	    	
	        // The user's preferred fuel type drives the label; a type with no entry gives null.
	        String userFuelType = AppSettings2.getInstance().getFuelType();
	        FuelPrice fuelPrice = fuelPrices.findFuelPrice(userFuelType);
	    	// A zero or negative price counts as no price, so null is returned.
	    	if (fuelPrice != null && fuelPrice.getPrice() > 0) {
		      // Uses two decimals, e.g. 3.459 formats as "3.46" after the dollar sign string.
		      return AppUtils.getStringSafe(R.string.dollar_sign)+String.format("%.2f", fuelPrice.getPrice());
		    }
	    }
	    return null;
    }
        
    public FuelPrice getFuelPrice(String fuelType) {
    	// Uses the same type matching as FuelPrices.findFuelPrice, so "regular" finds unleaded;
    	// returns null when no prices are set.
    	return fuelPrices != null ? fuelPrices.findFuelPrice(fuelType) : null;
    }
    
    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    public boolean isActive() {
        return active;
    }
    
    @Override
    public boolean equals(Object other) {
    	// Only the ids are compared, which keeps equals consistent with hashCode.
    	return (other == this || (other instanceof Site && ((Site)other).id == this.id)) ? true : false;
    }
    
    @Override
    public int hashCode() {
    	// 31*17 is the constant 527, so id 3 hashes to 530; equal ids always give equal hashes.
    	return 31*17 + this.id;
    }
}
