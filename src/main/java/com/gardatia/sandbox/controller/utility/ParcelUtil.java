/*
 * Converts Parcelables to and from raw byte arrays through Parcel marshalling. Output of
 * getParcelBytes can be rebuilt by createFromBytes given the matching Creator, such as
 * ParcelableMap.CREATOR. Both methods print the stack trace and return null on any failure.
 */
package com.gardatia.sandbox.controller.utility;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class ParcelUtil {

    static {
        Covode.recordClassIndex(191494);
    }

    public static Object createFromBytes(byte[] bytes, Parcelable.Creator creator) {
        try {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is reset to 0 for the
            // creator to read from the start.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static byte[] getParcelBytes(Parcelable parcelable) {
        try {
            Parcel parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel, 1);
            return parcel.marshall();
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
