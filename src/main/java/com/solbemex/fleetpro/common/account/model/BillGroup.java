/*
 * Holds a bill group's customers and invoice, moves them to and from JSON with Gson, and sums card
 * and driver counts over its customers. Equality rests on id alone while ordering prefers name, so
 * two groups can sort apart yet still be equal.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BillGroup implements IGson, Comparable<BillGroup> {
    public List<Customer> customers;
    public String id;
    public String name;
    public Invoice invoice;

    /**
     * Collects each customer's id in list order; a null customers list gives an empty list, never
     * null.
     */
    public List<String> getCustomerIds() {
        List<String> ids = new ArrayList<String>();
        if (customers!= null) {
            for (int i=0; i<customers.size(); i++) {
                ids.add(customers.get(i).id);
            }
        }
        return ids;
    }

    /**
     * Adds up Customer.getNumberOfCards over all customers, so customers holding 2 and 3 vehicles
     * give 5; a null list gives 0.
     */
    public int getNumberOfCards() {
        int n = 0;
        if (customers!= null) {
            for (int i=0; i<customers.size(); i++) {
                n += customers.get(i).getNumberOfCards();
            }
        }
        return n;
    }

    public int getNumberOfInvoices() {
        return 0;
    }

    public int getNumberOfDrivers() {
        int n = 0;
        if (customers!= null) {
            for (int i=0; i<customers.size(); i++) {
                n += customers.get(i).getNumberOfDrivers();
            }
        }
        return n;
    }

    /**
     * Equal when both ids match, with two null ids counting as equal; name, customers and invoice
     * are ignored.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (!(other instanceof BillGroup)) {
            return false;
        }

        String otherId = ((BillGroup)other).id;
        if (this.id == null ? otherId != null : !this.id.equals(otherId)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
    /**
     * Returns null, after a debug log of the exception message, when Gson cannot parse the text.
     */
    public static BillGroup fromJson(String str) {
        BillGroup obj = null;
        try {
            obj = new Gson().fromJson(str, BillGroup.class);
        } catch (Exception e) {
            Log.d(BillGroup.class.getName(), e.getMessage());
        }
        return obj;
    }

    /**
     * Orders by name when both names are set, otherwise by id; names A and B give a negative
     * result whatever the ids are.
     */
    @Override
    public int compareTo(BillGroup other) {
        if (this.name!= null && other.name!= null) {
            return this.name.compareTo(other.name);
        } else {
            return this.id.compareTo(other.id);
        }
    }
}
