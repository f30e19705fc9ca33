/*
 * Wraps one IBinder as a Parcelable so it can travel inside a Parcel or Bundle. writeToParcel
 * writes it as a strong binder, and CREATOR hands the Parcel to the private constructor, which
 * reads it back.
 */
package com.gardatia.sandbox.app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class ParcelBinder implements Parcelable {

    static {
        Covode.recordClassIndex(190710);
    }

    public static final Creator<ParcelBinder> CREATOR = new Creator<ParcelBinder>() {
        static {
            Covode.recordClassIndex(190711);
        }

        @Override
        public ParcelBinder createFromParcel(Parcel source) {
            return new ParcelBinder(source);
        }

        @Override
        public ParcelBinder[] newArray(int size) {
            return new ParcelBinder[size];
        }
    };

    private final IBinder mBinder;

    public ParcelBinder(IBinder mbinder) {
        this.mBinder = mbinder;
    }

    private ParcelBinder(Parcel in) {
        mBinder = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public IBinder getIbinder() {
        return mBinder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The binder is the only field, so reading and writing must stay symmetric: exactly one
        // strong binder in each direction.
        dest.writeStrongBinder(mBinder);
    }
}
