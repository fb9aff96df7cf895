/*
 * Holds a task's address text and coordinates and moves them two ways: as JSON through Gson, and
 * as a Parcel for Android intents and bundles. Both carry the same three fields, and the Parcel
 * path depends on writeToParcel and Address(Parcel) using the same field order.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Address of a task: the full text of the address and its location.
 * @constructors 
 *          •toJson — Will return a string containing a JSON serialized representations of the object.
 *          •fromJson — static function will return an object from a JSON serialized object.
 */

public class Address implements Parcelable, IGson {

	/**
	 * Starts empty rather than null, so toString, which returns it, yields text for a freshly
	 * constructed address.
	 */
	private String fullAddress = "";
	private double latitude;
	private double longitude;

	public Address() {
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String toJson() {
		return new GsonBuilder().create().toJson(this);
	}

	/**
	 * Returns null, after logging, when the string cannot be parsed into an Address, so callers
	 * must check the result.
	 */
	public static Address fromJson(String jsonString) {
		Address address = null;
		try {
			Gson gson = new GsonBuilder().create();
			address = gson.fromJson(jsonString, Address.class);
		} catch ( Exception e) { Log.d(Address.class.getName(), e.getMessage()); }

		return address;
	}

	@Override
	public String toString() {
		return fullAddress;
	}

	public static final Parcelable.Creator<Address> CREATOR
			= new AddressCreator();

	/** Creator. Is used by the Parcelable creator. */
	public Address(Parcel source) {
		// Must read in exactly the order writeToParcel writes: the string, then latitude, then
		// longitude.
		fullAddress = source.readString();
		latitude = source.readDouble();
		longitude = source.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fullAddress);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
}
