/*
 * Wraps the invoices from a JSON response, which Gson reads from the key invoice to match the
 * field name. fromJson yields null and logs the exception message when the text cannot be parsed.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.List;

public class InvoiceList implements IGson {
    public List<Invoice> invoice;

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static InvoiceList fromJson(String str) {
        InvoiceList obj = null;
        try {
            obj = new Gson().fromJson(str, InvoiceList.class);
        } catch (Exception e) {
            Log.d(InvoiceList.class.getName(), e.getMessage());
        }
        return obj;
    }
}
