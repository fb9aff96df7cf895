/*
 * Represents a customer with its vehicle cards and drivers, read from and written to JSON, and
 * supplies the per-customer counts that BillGroup and CustomerList add up. Sorting prefers name,
 * then id.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.List;

public class Customer implements IGson, Comparable<Customer> {
    public String id;
    public String name;
    public String customerType;
    public List<Card> vehicles;
    public List<Driver> drivers;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerType() {
        return customerType;
    }
    public void setCustomerTYpe(String customerType) {
        this.customerType = customerType;
    }

    /**
     * Returns the vehicles list itself, so changes a caller makes to it show up in this customer.
     */
    public List<Card> getCards() {
        return vehicles;
    }

    public List<Driver> getDrivers() {
        return drivers;
    }

    /**
     * The card count is the size of the vehicles list, or 0 when that list is null.
     */
    public int getNumberOfCards() {
        int n = vehicles!= null ? vehicles.size() : 0;
        return n;
    }

    public int getNumberOfInvoices() {
        return 0;
    }

    public int getNumberOfDrivers() {
        int n = drivers!= null ? drivers.size() : 0;
        return n;
    }

    /**
     * Scans vehicles in order and returns the first card whose vehId equals the argument; null if
     * none matches or vehicles is null.
     */
    public Card getCardById(String vehId) {
        Card card = null;
        if (vehicles!= null) {
            for (int i=0; i<vehicles.size(); i++) {
                if (vehicles.get(i).vehId.equals(vehId)) {
                    card = vehicles.get(i);
                    break;
                }
            }
        }
        return card;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
    /**
     * Null when the JSON cannot be parsed, with the exception message logged.
     */
    public static Customer fromJson(String str) {
        Customer customer = null;
        try {
            customer = new Gson().fromJson(str, Customer.class);
        } catch (Exception e) {
            Log.d(Customer.class.getName(), e.getMessage());
        }
        return customer;
    }

    /**
     * Compares names when both are set, otherwise ids when both are set, and otherwise reports the
     * two as equal (0).
     */
    @Override
    public int compareTo(Customer other) {
        if (name != null && other.name != null) {
            return name.compareTo(other.name);
        } else if (id != null && other.id != null) {
            return id.compareTo(other.id);
        } else {
            return 0;
        }
    }
}
