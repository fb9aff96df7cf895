package com.solbemex.fleetpro.common.account.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Card; rebuilds each instance through the Card(Parcel) constructor, which
 * reads the fields in the order writeToParcel wrote them.
 */
final class CardCreator implements Parcelable.Creator<Card> {
    public Card[] newCardArray(int size) {
        return new Card[size];
    }

    public Card newCard(Parcel source) {
        return new Card(source);
    }

    @Override
    public Card createFromParcel(Parcel parcel) {
        return newCard(parcel);
    }

    @Override
    public Card[] newArray(int i) {
        return newCardArray(i);
    }
}
