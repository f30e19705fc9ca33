/*
 * Immutable event pairing a package name with an integer start mode, passed between processes as a
 * Parcelable; the string is written before the int and read back in the same order.
 */
package com.android.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class UUAppStartEvent implements Parcelable {
    public static final Parcelable.Creator<UUAppStartEvent> CREATOR;
    public final String pkgName;
    public final int startMode;

    static {
        Covode.recordClassIndex(2836);
        CREATOR = new Parcelable.Creator<UUAppStartEvent>() {
            static {
                Covode.recordClassIndex(2837);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppStartEvent createFromParcel(Parcel parcel) {
                return new UUAppStartEvent(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppStartEvent[] newArray(int size) {
                return new UUAppStartEvent[size];
            }
        };
    }

    protected UUAppStartEvent(Parcel parcel) {
        this.pkgName = parcel.readString();
        this.startMode = parcel.readInt();
    }

    public UUAppStartEvent(String pkgName, int startMode) {
        this.pkgName = pkgName;
        this.startMode = startMode;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public String toString() {
        return "{pkg:" + this.pkgName + ", StartMode:" + this.startMode + "}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.pkgName);
        parcel.writeInt(this.startMode);
    }
}
