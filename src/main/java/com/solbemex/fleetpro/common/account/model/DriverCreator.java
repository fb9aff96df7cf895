/*
 * Rebuilds Driver objects and arrays when Android reads them back from a Parcel; createFromParcel
 * and newArray simply forward to newDriver and newDriverArray.
 */
package com.solbemex.fleetpro.common.account.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DriverCreator implements Parcelable.Creator<Driver> {
    public Driver[] newDriverArray(int size) {
        return new Driver[size];
    }

    public Driver newDriver(Parcel source) {
        return new Driver(source);
    }

    @Override
    public Driver createFromParcel(Parcel parcel) {
        return newDriver(parcel);
    }

    @Override
    public Driver[] newArray(int i) {
        return newDriverArray(i);
    }
}
