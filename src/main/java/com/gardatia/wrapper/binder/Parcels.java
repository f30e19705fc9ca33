package com.gardatia.wrapper.binder;

import android.os.Parcel;
import android.os.Parcelable;

/** The binder interfaces' way of writing a value that may be null: a presence flag, then it. */
final class Parcels {
    private Parcels() {
    }

    static void writeOptional(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
