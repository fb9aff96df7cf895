/*
 * Wraps the bill groups from a JSON response and rolls up ids, customer ids, card counts and
 * driver counts over them, handing each per-group figure to BillGroup. Every aggregate treats a
 * null list as empty.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BillGroupList implements IGson {
    public List<BillGroup> billGroups;

    public List<String> getIds() {
        List<String> ids = new ArrayList<String>();
        if (billGroups!= null) {
            for (int i=0; i<billGroups.size(); i++) {
                ids.add(billGroups.get(i).id);
            }
        }
        return ids;
    }

    /**
     * Joins each group's customer ids in group order, so a customer listed in two groups appears
     * twice.
     */
    public List<String> getCustomerIds() {
        List<String> ids = new ArrayList<String>();
        if (billGroups!= null) {
            for (int i=0; i<billGroups.size(); i++) {
                ids.addAll(billGroups.get(i).getCustomerIds());
            }
        }
        return ids;
    }

    public int getNumberOfCards() {
        int n = 0;
        if (billGroups!= null) {
            for (int i=0; i<billGroups.size(); i++) {
                n += billGroups.get(i).getNumberOfCards();
            }
        }
        return n;
    }

    /**
     * Counts one invoice per bill group, so three groups give 3, whatever each group's invoice
     * field holds.
     */
    public int getNumberOfInvoices() {
        int n = billGroups!= null ? billGroups.size() : 0;
        return n;
    }

    public int getNumberOfDrivers() {
        int n = 0;
        if (billGroups!= null) {
            for (int i=0; i<billGroups.size(); i++) {
                n += billGroups.get(i).getNumberOfDrivers();
            }
        }
        return n;
    }

    /**
     * Compares each group's string id with the decimal text of customerID, so 42 matches "42", and
     * returns the first match's invoice; null when no group matches or the list is null.
     */
    public Invoice getInvoice(int customerID) {
        Invoice invoice = null;
        if (billGroups!= null) {
            for (int i=0; i<billGroups.size(); i++) {
                if (billGroups.get(i).id.equals(String.valueOf(customerID))) {
                    invoice = billGroups.get(i).invoice;
                    break;
                }
            }
        }
        return invoice;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
    /**
     * Yields null, logging the exception message, if the JSON cannot be parsed.
     */
    public static BillGroupList fromJson(String str) {
        BillGroupList obj = null;
        try {
            obj = new Gson().fromJson(str, BillGroupList.class);
        } catch (Exception e) {
            Log.d(BillGroupList.class.getName(), e.getMessage());
        }
        return obj;
    }
}
