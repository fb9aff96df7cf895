/*
 * Parcelable creator for CFNSite: single objects come from CFNSite's parcel constructor, and
 * arrays are allocated empty.
 */
package com.solbemex.fleetpro.common.poi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CFNSite from the parcel CFNSite.writeToParcel wrote.
 */
public class CFNSiteCreator implements Parcelable.Creator<CFNSite> {

    @Override
    public CFNSite createFromParcel(Parcel source) {
        return new CFNSite(source);
    }

    @Override
    public CFNSite[] newArray(int size) {
        // Every element of the new array is null.
        return new CFNSite[size];
    }

}
