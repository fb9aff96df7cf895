/*
 * Parcelable.Creator that rebuilds TaskAlertConfig objects from a Parcel and allocates typed
 * arrays for them; both interface methods delegate to the typed helpers below.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskAlertConfigCreator implements Parcelable.Creator {
    public TaskAlertConfig createFromParcel(Parcel parcel) {
        return createTaskAlertConfig(parcel);
    }

    public TaskAlertConfig[] newArray(int size) {
        return newTaskAlertConfigArray(size);
    }

    /**
     * All field reading happens in TaskAlertConfig's Parcel constructor, so the read order is
     * defined there.
     */
    public TaskAlertConfig createTaskAlertConfig(Parcel parcel) {
        return new TaskAlertConfig(parcel);
    }

    public TaskAlertConfig[] newTaskAlertConfigArray(int size) {
        return new TaskAlertConfig[size];
    }
}
