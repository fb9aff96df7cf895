/*
 * Holds one customer's account figures and moves them into and out of a Parcel and a JSON object.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must change together. CREATOR supplies instances when unparcelling.
 */
package com.solbemex.fleetpro.common.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AccountInfo implements Parcelable {

	public static final String KEY_CUSTOMER_ID = "customerId";
	public static final String KEY_NUMBER_OF_CARDS = "numberOfCards";
	public static final String KEY_NUMBER_OF_INVOICES = "numberOfInvoices";
	public static final String KEY_NUMBER_OF_DRIVERS = "numberOfDrivers";
	public static final String KEY_OUTSTANDING_BALANCE = "outstandingBalance";

	/**
	 * Fields left unset keep the Java defaults, 0 and 0.0.
	 */
	protected long customerId;
	protected int numberOfCards;
	protected int numberOfInvoices;
	protected int numberOfDrivers;
	protected double outstandingBalance;
	
	public AccountInfo() {
	}

	/**
	 * The balance arrives as a float and widens to the double field, so 0.1f is stored as
	 * 0.10000000149011612.
	 */
	public AccountInfo(long customerId, int numberOfCards, int numberOfInvoices,
			int numberOfDrivers, float outstandingBalance) {
		this.customerId = customerId;
		this.numberOfCards = numberOfCards;
		this.numberOfInvoices = numberOfInvoices;
		this.numberOfDrivers = numberOfDrivers;
		this.outstandingBalance = outstandingBalance;
	}
	
	/**
	 * Reads a long, then three ints, then a double, mirroring writeToParcel.
	 */
	public AccountInfo(Parcel in) {
		this.customerId = in.readLong();
		this.numberOfCards = in.readInt();
		this.numberOfInvoices = in.readInt();
		this.numberOfDrivers = in.readInt();
		this.outstandingBalance = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.customerId);
		dest.writeInt(this.numberOfCards);
		dest.writeInt(this.numberOfInvoices);
		dest.writeInt(this.numberOfDrivers);
		dest.writeDouble(this.outstandingBalance);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

	/**
	 * Reads each key only if it is present. A value of the wrong type throws inside the try and is
	 * swallowed, so the object keeps the fields read so far. For example,
	 * {"customerId":7,"numberOfCards":"x"} gives customerId 7 with every other field still 0. A
	 * null json fails at has, which yields an object with all defaults rather than null.
	 */
	public static AccountInfo fromJson(JSONObject json) {
		AccountInfo accountInfo = null;
		try {
			accountInfo = new AccountInfo();
			if(json.has(KEY_CUSTOMER_ID)) {
				accountInfo.customerId = json.getLong(KEY_CUSTOMER_ID);
			}
			if(json.has(KEY_NUMBER_OF_CARDS)) {
				accountInfo.numberOfCards = json.getInt(KEY_NUMBER_OF_CARDS);
			}
			if(json.has(KEY_NUMBER_OF_INVOICES)) {
				accountInfo.numberOfInvoices = json.getInt(KEY_NUMBER_OF_INVOICES);
			}
			if(json.has(KEY_NUMBER_OF_DRIVERS)) {
				accountInfo.numberOfDrivers = json.getInt(KEY_NUMBER_OF_DRIVERS);
			}
			if(json.has(KEY_OUTSTANDING_BALANCE)) {
				accountInfo.outstandingBalance = json.getDouble(KEY_OUTSTANDING_BALANCE);
			}
		} catch (Exception e) {
		}
		
		return accountInfo;
	}
}
