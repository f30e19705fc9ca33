/*
 * Converts Parcelable objects to and from raw byte arrays through an Android Parcel.
 * getParcelBytes writes the object and marshalls it; createFromByte unmarshalls the bytes and
 * rebuilds the object with the given creator. Both return null on any failure.
 */
package com.gardatia.sandbox.controller.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class ZParcelUtil {
    static {
        Covode.recordClassIndex(191462);
    }

    public static Object createFromByte(byte[] parcelBytes, Parcelable.Creator creator) {

        try {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(parcelBytes,0, parcelBytes.length);
            // unmarshall leaves the position at the end of the data; rewinding lets the creator
            // read from the start.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getParcelBytes(Parcelable parcelable) {
        try {
            Parcel parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            // marshall fails on parcels that hold binders or file descriptors; such errors are
            // caught and give null.
            return parcel.marshall();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
