/*
 * Builds the JSON body for a card lock request, naming the card by number and vehicle id along
 * with a status and a hold window. Gson writes the Date fields in its default date format.
 */
package com.solbemex.fleetpro.common.account.model;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.Date;

public class LockCardRequestNode implements IGson {
    public String cardNum;
    public String status;
    public Date holdStart;
    public Date holdEnd;
    public String vehId;

    public String toJson() {
        return new Gson().toJson(this);
    }

    static public final String TRANSACTION_DATE_FROMAT = "yyyy-MM-dd'T'hh:mm:ss";
}
