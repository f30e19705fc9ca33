/*
 * Immutable record of a keyword entry for a package: label, text, timestamp, rank, category and
 * detail, passed between processes as a Parcelable. Both Parcel paths handle the fields in the
 * same fixed order. toString renders the timestamp as a local date-time string.
 */
package com.android.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UUAppKeyword implements Parcelable {
    public static final Parcelable.Creator<UUAppKeyword> CREATOR;
    /**
     * A single formatter shared by all instances, built with the device's default locale when the
     * class loads.
     */
    private static final SimpleDateFormat dateFormat;
    public final String category;
    public final String detail;
    public final String label;
    public final String pkgName;
    public final int rank;
    public final String text;
    public final long timestamp;

    static {
        Covode.recordClassIndex(2827);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        CREATOR = new Parcelable.Creator<UUAppKeyword>() {
            static {
                Covode.recordClassIndex(2828);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppKeyword createFromParcel(Parcel parcel) {
                return new UUAppKeyword(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppKeyword[] newArray(int size) {
                return new UUAppKeyword[size];
            }
        };
    }

    protected UUAppKeyword(Parcel parcel) {
        this.pkgName = parcel.readString();
        this.label = parcel.readString();
        this.text = parcel.readString();
        // Read between the strings in the same position where writeToParcel writes it; the order
        // must match exactly.
        this.timestamp = parcel.readLong();
        this.rank = parcel.readInt();
        this.category = parcel.readString();
        this.detail = parcel.readString();
    }

    public UUAppKeyword(String pkgName, String label, String text, long timestamp, int rank, String category, String detail) {
        this.pkgName = pkgName;
        this.label = label;
        this.text = text;
        this.timestamp = timestamp;
        this.rank = rank;
        this.category = category;
        this.detail = detail;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public String toString() {
        // The timestamp is taken as seconds: a value of 60 becomes new Date(60000), one minute
        // after the epoch.
        Date date = new Date(this.timestamp * 1000);
        // The separator before the date is a full-width comma, while every other separator is an
        // ASCII comma.
        return "[" + this.pkgName + "," + this.label + "," + this.text + "\uff0c" + dateFormat.format(date) + "," + this.rank + "," + this.category + "," + this.detail + "]";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.pkgName);
        parcel.writeString(this.label);
        parcel.writeString(this.text);
        parcel.writeLong(this.timestamp);
        parcel.writeInt(this.rank);
        parcel.writeString(this.category);
        parcel.writeString(this.detail);
    }
}
