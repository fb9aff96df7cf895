/*
 * Rebuilds Address objects from a Parcel and sizes Address arrays; Address exposes an instance as
 * its CREATOR field, which Android uses to unparcel addresses.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Parcelable.Creator that builds Address instances through the Address(Parcel) constructor.
 */
final class AddressCreator implements Parcelable.Creator {
    public Address createFromParcel(Parcel parcel) {
        return new Address(parcel);
    }

    public Address[] newArray(int size) {
        return new Address[size];
    }
}
