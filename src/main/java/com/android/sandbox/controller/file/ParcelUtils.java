/*
 * Turns Parcelable objects into raw Parcel bytes and back, returning null instead of throwing on
 * any failure.
 */
package com.android.sandbox.controller.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class ParcelUtils {
    static {
        Covode.recordClassIndex(2795);
    }

    public static Object unmarshall(byte[] data, Parcelable.Creator<?> cr) {
        try {
            final Parcel parcelCache = Parcel.obtain();
            parcelCache.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it is moved back to 0
            // before the creator reads.
            parcelCache.setDataPosition(0);
            return cr.createFromParcel(parcelCache);
        } catch (Throwable igore) {
            igore.printStackTrace();
        }
        return null;
    }

    public static byte[] marshall(Parcelable parcelable) {
        try {
            final Parcel parcelCache = Parcel.obtain();
            parcelable.writeToParcel(parcelCache, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return parcelCache.marshall();
        } catch (Throwable igore) {
            igore.printStackTrace();
        }
        return null;
    }
}
