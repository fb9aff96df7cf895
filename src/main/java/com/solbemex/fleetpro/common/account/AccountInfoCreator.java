/*
 * Parcelable creator that rebuilds AccountInfo objects from a Parcel through AccountInfo's Parcel
 * constructor and allocates AccountInfo arrays; the untyped Creator methods delegate to the typed
 * ones.
 */
package com.solbemex.fleetpro.common.account;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountInfoCreator implements Parcelable.Creator {
    AccountInfoCreator() {
    }

    public AccountInfo createAccountInfo(Parcel source) {
        return new AccountInfo(source);
    }

    public AccountInfo[] createAccountInfoArray(int size) {
        return new AccountInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createAccountInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createAccountInfoArray(size);
    }
}
