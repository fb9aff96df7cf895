/*
 * Wraps the customers from a JSON response and builds merged, sorted views of their cards and
 * drivers, along with summed counts. The merged views go through a TreeSet, so their order and
 * de-duplication follow Card.compareTo and Driver.compareTo rather than equals.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CustomerList implements IGson {
    public List<Customer> customers;

    /**
     * Cards from all customers are gathered into a TreeSet, so two cards that compare as 0 (same
     * name, description and vehicle id) collapse into one, and the result can be shorter than
     * getNumberOfCards.
     */
    public List<Card> getCards() {
        TreeSet<Card> set = new TreeSet<Card>();
        if (customers != null) {
            for (int i=0; i<customers.size(); i++) {
                if (customers.get(i).getCards() != null && customers.get(i).getCards().size() > 0) {
                    set.addAll(customers.get(i).getCards());
                }
            }
        }
        return new ArrayList<Card>(set);
    }

    /**
     * Returns the type of the first customer, in list order, that holds a card with this vehicle
     * id; null for a null id, a null list or no owner.
     */
    public String getCustomerTypeForCard(String cardId) {
        if (customers != null && cardId != null) {
            for (Customer customer : customers) {
                if (customer.getCardById(cardId) != null) {
                    return customer.getCustomerType();
                }
            }
        }
        return null;
    }

    /**
     * Merges drivers the same way getCards merges cards, ordered and de-duplicated by
     * Driver.compareTo.
     */
    public List<Driver> getDrivers() {
        TreeSet<Driver> set = new TreeSet<Driver>();
        if (customers != null) {
            for (int i=0; i<customers.size(); i++) {
                if (customers.get(i).getDrivers() != null && customers.get(i).getDrivers().size() > 0) {
                    set.addAll(customers.get(i).getDrivers());
                }
            }
        }
        return new ArrayList<Driver>(set);
    }

    /**
     * Unlike getCards, this counts every vehicle entry, duplicates included.
     */
    public int getNumberOfCards() {
        int n = 0;
        if (customers != null) {
            for (int i=0; i<customers.size(); i++) {
                n += customers.get(i).getNumberOfCards();
            }
        }
        return n;
    }

    public int getNumberOfInvoices() {
        int n = 0;
        if (customers != null) {
            for (int i=0; i<customers.size(); i++) {
                n += customers.get(i).getNumberOfInvoices();
            }
        }
        return n;
    }

    public int getNumberOfDrivers() {
        int n = 0;
        if (customers != null) {
            for (int i=0; i<customers.size(); i++) {
                n += customers.get(i).getNumberOfDrivers();
            }
        }
        return n;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static CustomerList fromJson(String str) {
        CustomerList obj = null;
        try {
            obj = new Gson().fromJson(str, CustomerList.class);
        } catch (Exception e) {
            Log.d(Customer.class.getName(), e.getMessage());
        }
        return obj;
    }
}
