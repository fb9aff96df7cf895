/*
 * Rebuilds Invoice objects and arrays when Android reads them back from a Parcel; createFromParcel
 * and newArray simply forward to newInvoice and newInvoiceArray.
 */
package com.solbemex.fleetpro.common.account.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InvoiceCreator implements Parcelable.Creator<Invoice> {
    public Invoice[] newInvoiceArray(int size) {
        return new Invoice[size];
    }

    public Invoice newInvoice(Parcel source) {
        return new Invoice(source);
    }

    @Override
    public Invoice createFromParcel(Parcel parcel) {
        return newInvoice(parcel);
    }

    @Override
    public Invoice[] newArray(int i) {
        return newInvoiceArray(i);
    }
}
