/*
 * Holds a fixed id, name and type for a location, as built by PoiLocation.toSummary.
 */
package com.solbemex.fleetpro.common.poi.model;

/**
 * Id, name and type of a location.
 * 
 */
public class LocationSummary {
    
    private String name;
    private int id;
    private int type;
    
    /**
     * Final, so subclasses cannot change how the name and id are reported.
     */
    public final String getName() {
        return name;
    }
    public final int getId() {
        return id;
    }
    public int getType() {
        return type;
    }
    
    public LocationSummary(int id, String name, int type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }
}
