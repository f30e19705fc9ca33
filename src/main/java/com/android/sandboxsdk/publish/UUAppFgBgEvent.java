/*
 * Immutable event that carries a package name together with a foreground flag and a polling flag,
 * passed between processes as a Parcelable. writeToParcel writes the name, then each flag as one
 * byte; the Parcel constructor reads them back in the same order.
 */
package com.android.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class UUAppFgBgEvent implements Parcelable {
    public static final Parcelable.Creator<UUAppFgBgEvent> CREATOR;
    public final boolean foreground;
    public final boolean polling;
    public final String pkgName;

    static {
        Covode.recordClassIndex(2825);
        CREATOR = new Parcelable.Creator<UUAppFgBgEvent>() {
            static {
                Covode.recordClassIndex(2826);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppFgBgEvent createFromParcel(Parcel parcel) {
                return new UUAppFgBgEvent(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppFgBgEvent[] newArray(int size) {
                return new UUAppFgBgEvent[size];
            }
        };
    }

    protected UUAppFgBgEvent(Parcel parcel) {
        this.pkgName = parcel.readString();
        // Any non-zero byte means true; writeToParcel writes only 1 or 0.
        this.foreground = parcel.readByte() != 0;
        this.polling = parcel.readByte() != 0;
    }

    public UUAppFgBgEvent(String pkgName, boolean foreground, boolean polling) {
        this.pkgName = pkgName;
        this.foreground = foreground;
        this.polling = polling;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public String toString() {
        // Separates the fields with tabs so the whole event fits on one log line.
        return "{pkgName: " + this.pkgName + "\tfg: " + this.foreground + "\tisPolling: " + this.polling + "}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.pkgName);
        parcel.writeByte(this.foreground ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.polling ? (byte) 1 : (byte) 0);
    }
}
