/*
 * Rebuilds Host objects from parcels through Host's Parcel constructor and allocates Host arrays
 * for unmarshalling.
 */
package com.obvavio.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class HostCreator implements Parcelable.Creator {

    HostCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Host(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Host[i];
    }
}
