/*
 * Immutable event record carrying an ip string, a port string, an int result and a start flag,
 * which can be sent across Android processes as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: ip, port, startRes, then doStart. CREATOR
 * is the entry point the platform uses to rebuild an instance from a Parcel.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class UUUpnStartEvent implements Parcelable {
    public final String ip;
    public final String port;
    public final int startRes;
    public final boolean doStart;

    static {
        // Runs once, when the class is first initialised.
        Covode.recordClassIndex(191791);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, and any nonzero byte counts as
     * true. For example, a written doStart of true becomes byte 1 and reads back as true.
     */
    protected UUUpnStartEvent(Parcel in) {
        ip = in.readString();
        port = in.readString();
        startRes = in.readInt();
        doStart = in.readByte() != 0;
    }

    public UUUpnStartEvent(String ip, String port, int startRes, boolean doStart) {
        this.ip = ip;
        this.port = port;
        this.startRes = startRes;
        this.doStart = doStart;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "[" + ip + "," + port + "," + startRes + "," + doStart + "]";
    }

    public static final Creator<UUUpnStartEvent> CREATOR = new Creator<UUUpnStartEvent>() {
        static {
            Covode.recordClassIndex(191792);
        }

        @Override
        public UUUpnStartEvent createFromParcel(Parcel in) {
            return new UUUpnStartEvent(in);
        }

        @Override
        public UUUpnStartEvent[] newArray(int size) {
            // The slots start as null and are filled by the caller.
            return new UUUpnStartEvent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(port);
        dest.writeInt(startRes);
        // A Parcel has no boolean write here, so the flag is stored as byte 1 or 0.
        dest.writeByte((byte) (doStart ? 1 : 0));
    }
}
