/*
 * Reports that an app was started, holding its package name and an integer start mode, and sends
 * that pair across a Parcel.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class UUAppStartEvent implements Parcelable {
    static {
        Covode.recordClassIndex(191741);
    }

    public final String pkgName;

    public final int startMode;

    public UUAppStartEvent(String packageName, int startMode) {
        this.pkgName = packageName;
        this.startMode = startMode;
    }

    /**
     * Fields are read in the order writeToParcel writes them: the string first, then the int.
     */
    protected UUAppStartEvent(Parcel in) {
        pkgName = in.readString();
        startMode = in.readInt();
    }

    public static final Creator<UUAppStartEvent> CREATOR = new Creator<UUAppStartEvent>() {
        static {
            Covode.recordClassIndex(191742);
        }

        @Override
        public UUAppStartEvent createFromParcel(Parcel in) {
            return new UUAppStartEvent(in);
        }

        @Override
        public UUAppStartEvent[] newArray(int size) {
            return new UUAppStartEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces text such as {pkg:com.example.app, StartMode:1}; a null package name appears as
        // "null".
        sb.append("{")
                .append("pkg:").append(pkgName).append(", ")
                .append("StartMode:").append(startMode)
                .append("}");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeInt(startMode);
    }
}
