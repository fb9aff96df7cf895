/*
 * Base for map locations: it holds an id, a name, optional coordinates and a type id, and leaves
 * the primary, default and visible flags to subclasses.
 */
package com.solbemex.fleetpro.common.poi.model;

import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;

/**
 * Holds what is needed to put a place marker on the map.
 * 
 *
 */
public abstract class PoiLocation {
	
	private int id;
	private String name;
	private Coordinates location;
	private int type;
	
	public int getId() {
		return id;
	}

	public Coordinates getLocation() {
		return location;
	}
	
	public int getType() {
		return type;
	}
	
	public String getName() {
		return name;
	}
	
	protected PoiLocation(int id, String name, Coordinates location, int type) {
		this.id = id;
		this.name = name;
		this.location = location;
		this.type = type;
	}
		
	/**
	 * Copies field by field; the copy refers to the same Coordinates object as src.
	 */
	public PoiLocation(PoiLocation src) {
		this.location = src.getLocation();
		this.id = src.getId();
		this.type = src.getType();
		this.name = src.getName();
	}
	
    /**
     * Gives an id, name and type view of the location without its coordinates.
     */
    public LocationSummary toSummary() {
        return new LocationSummary(getId(), getName(), getType());
    }

	public abstract boolean isPrimary();
	public abstract boolean isDefault();
	public abstract boolean isVisible();
	
}
