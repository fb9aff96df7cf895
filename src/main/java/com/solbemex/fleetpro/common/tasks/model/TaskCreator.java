/*
 * Parcelable.Creator for Task: createFromParcel hands the Parcel to Task's Parcel constructor, and
 * newArray allocates a Task array of the requested size.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskCreator implements Parcelable.Creator {
    public Task createFromParcel(Parcel parcel) {
        return createTask(parcel);
    }

    public Task[] newArray(int size) {
        return newTaskArray(size);
    }

    public Task createTask(Parcel parcel) {
        return new Task(parcel);
    }

    public Task[] newTaskArray(int size) {
        return new Task[size];
    }
}
