/*
 * Models a driver with a numeric id, a description and a driver-id string, passed between
 * components as a Parcel or as JSON. Equality is defined through compareTo, so two drivers are
 * equal exactly when they sort together, and the numeric id plays no part in either.
 */
package com.solbemex.fleetpro.common.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

public class Driver implements Parcelable, IGson, Comparable<Driver> {
    public int id;
    public String description;
    public String driverid;

    //
    // Parcelling
    //
    public static final Parcelable.Creator<Driver> CREATOR = new DriverCreator();

    //
    // Constructor
    //
    public Driver() {
    }

    public Driver(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (!(other instanceof Driver)) {
            return false;
        }

        // Handing off to compareTo keeps equals in step with the TreeSet ordering CustomerList
        // uses when merging drivers.
        if (compareTo((Driver)other) == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return description;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static Driver fromJson(String str) {
        Driver obj = null;
        try {
            obj = new Gson().fromJson(str, Driver.class);
        } catch (Exception e) {
            Log.d(Driver.class.getName(), e.getMessage());
        }
        return obj;
    }

    //
    // Parcelable
    //
    public int describeContents() {
        return 0;
    }

    /**
     * The write order id, description, driverid must match readFromParcel.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.description);
        out.writeString(this.driverid);
    }

    public void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
        this.driverid = in.readString();
    }

    //
    // Comparable
    //
    @Override
    public int compareTo(Driver another) {
        // both descriptions are set
        if(description != null && another.description != null) {
            // check if driver description is not equal
            if(! description.equals(another.description)) {
                return description.compareTo(another.description);
            }

            // check if both driverids are not null
            if(driverid != null && another.driverid != null) {
                return driverid.compareTo(another.driverid);
            }
            // The descriptions are equal and at most one driverid is set: a driver with a driverid
            // sorts after one without (set against null gives 1 - 0 = 1), and two null driverids
            // give 0.
            return (driverid == null ? 0 : 1) - (another.driverid == null ? 0 : 1);
        }

        // Reached when either description is null, so ordering then rests on driverid alone.
        return driverid.compareTo(another.driverid);
    }
}
