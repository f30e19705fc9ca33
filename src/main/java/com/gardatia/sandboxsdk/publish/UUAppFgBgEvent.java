/*
 * Immutable record of a package's foreground or background state plus an isPolling flag, passed
 * through a Parcel as a Parcelable. writeToParcel and the Parcel constructor move the name and
 * then the two flags as single bytes.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class UUAppFgBgEvent implements Parcelable {

    static {
        Covode.recordClassIndex(191730);
    }

    public final String pkgName;  // 包名
    public final boolean isForeground;
    public final boolean isPolling;
    public UUAppFgBgEvent(String pkgName, boolean isForeground, boolean isPolling) {
        this.pkgName = pkgName;
        this.isForeground = isForeground;
        this.isPolling = isPolling;
    }

    /**
     * Reads the name and then two bytes, in the order writeToParcel writes them, and treats any
     * non-zero byte as true.
     */
    protected UUAppFgBgEvent(Parcel in) {
        pkgName = in.readString();
        isForeground = in.readByte() != 0;
        isPolling = in.readByte() != 0;
    }

    /**
     * The Parcelable framework uses this required CREATOR to rebuild events and arrays of events.
     */
    public static final Creator<UUAppFgBgEvent> CREATOR = new Creator<UUAppFgBgEvent>() {
        {
            Covode.recordClassIndex(191731);
        }

        @Override
        public UUAppFgBgEvent createFromParcel(Parcel in) {
            return new UUAppFgBgEvent(in);
        }

        @Override
        public UUAppFgBgEvent[] newArray(int size) {
            return new UUAppFgBgEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Renders as {pkgName: x\tfg: y\tisPolling: z} on one line. There is no equals or hashCode
     * override, so two events with equal fields are still distinct objects.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{pkgName: ");
        stringBuilder.append(pkgName);
        stringBuilder.append("\tfg: ");
        stringBuilder.append(isForeground);
        stringBuilder.append("\tisPolling: ");
        stringBuilder.append(isPolling);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeByte((byte) (isForeground ? 1 : 0));
        dest.writeByte((byte) (isPolling ? 1 : 0));
    }
}
