/*
 * Models a fleet card tied to a vehicle id, with its last transaction and status, and passes it
 * between components as a Parcel or as JSON. Sorting goes by name, then description, then vehicle
 * id, while equality needs both vehicle id and name to match. isLocked checks status against two
 * active codes, and getLastTransactionDateStr reshapes the stored transaction timestamp for
 * display.
 */
package com.solbemex.fleetpro.common.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Card implements Parcelable, IGson, Comparable<Card> {
    public String vehId;
    public String name;
    public String description;
    public String lastTransactionDate;
    public double lastTransactionGallons;
    public String status;

    /**
     * Android finds this Creator by the exact field name CREATOR when it rebuilds cards from a
     * Parcel.
     */
    public static final Parcelable.Creator<Card> CREATOR = new CardCreator();


    //
    // Transaction date string format
    //
    static public final String TRANSACTION_DATE_FROMAT = "yyyy-MM-dd'T'hh:mm:ss";
    static public final String TRANSACTION_DATE_FROMAT_SHORT = "MM/dd/yy";

    //
    // Constructor
    //
    public Card() {
    }

    public Card(Parcel in) {
        readFromParcel(in);
    }

    //
    // Overrides
    //
    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (!(other instanceof Card)) {
            return false;
        }

        // Cards match only when vehicle id and name are both equal; description, status and
        // transaction data are ignored.
        if (!this.vehId.equals(((Card)other).vehId) || !this.name.equals(((Card)other).name)) {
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
    public static Card fromJson(String str) {
        Card card = null;
        try {
            card = new Gson().fromJson(str, Card.class);
        } catch (Exception e) {
            Log.d(Card.class.getName(), e.getMessage());
        }
        return card;
    }

    //
    // Utility methods
    //
    public boolean isLocked() {
        // A card reads as unlocked only for status A or ACTIVE, compared ignoring case; any other
        // value, null included, reads as locked.
        return !(ACTIVE_IFLEET.equalsIgnoreCase(status) || ACTIVE_FLEETNET.equalsIgnoreCase(status));
    }

    //
    // Active card status
    //
    public static final String ACTIVE_IFLEET   = "A";
    public static final String ACTIVE_FLEETNET = "ACTIVE";

    //
    // Parcelable
    //
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must mirror readFromParcel, or values land in the wrong fields on the
     * receiving side.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.vehId);
        out.writeString(this.name);
        out.writeString(this.description);
        out.writeString(lastTransactionDate);
        out.writeDouble(lastTransactionGallons);
        out.writeString(status);
    }

    public void readFromParcel(Parcel in) {
        this.vehId = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        lastTransactionDate = in.readString();
        lastTransactionGallons = in.readDouble();
        status = in.readString();
    }

    //
    // Utility methods
    //
    public String getLastTransactionDateStr() {
        // Starts from the raw value so that any parse failure returns it unchanged; a value
        // matching the long pattern is printed again as month/day/two-digit year.
        String dateStr = lastTransactionDate;
        SimpleDateFormat input = new SimpleDateFormat(TRANSACTION_DATE_FROMAT, Locale.US);
        SimpleDateFormat output = new SimpleDateFormat(TRANSACTION_DATE_FROMAT_SHORT, Locale.US);
        try {
            dateStr = output.format(input.parse(lastTransactionDate));
        } catch(Exception e) {
        }
        return dateStr;
    }
    /**
     * False for null, empty or whitespace-only dates.
     */
    public boolean hasLastTransactionDate() {
        return lastTransactionDate != null && lastTransactionDate.trim().length() != 0;
    }

    /**
     * Name decides when both are set and differ, then description under the same test, then
     * vehicle id; two cards with the same name and descriptions X and Y sort by description.
     */
    @Override
    public int compareTo(Card another) {
        if (name != null && another.name != null && !name.equals(another.name)) {
            return name.compareTo(another.name);
        } else if (description != null && another.description != null && !description.equals(another.description)) {
            return description.compareTo(another.description);
        } else {
            return vehId.compareTo(another.vehId);
        }
    }
}
