/*
 * Records a URL an app accessed, with its block type, category and time in milliseconds, and sends
 * it across a Parcel. The BlockType enum is written as its int value and read back through
 * BlockType.valueOf.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;
import com.android.emm.uunetprotocol.base.BlockType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UUAppUrl implements Parcelable {
    static {
        Covode.recordClassIndex(191744);
    }

    public final String pkgName;
    public final String url;
    public final BlockType blockType;
    public final String category;
    public final long timeStamp;

    public UUAppUrl(String pkgName, String url, BlockType block_type, String category, long timeStamp) {
        this.pkgName = pkgName;
        this.url = url;
        this.blockType = block_type;
        this.category = category;
        this.timeStamp = timeStamp;
    }

    /**
     * Read order must match writeToParcel: package, url, block type as int, category, timestamp.
     */
    protected UUAppUrl(Parcel in) {
        pkgName = in.readString();
        url = in.readString();
        // Converts the int written by writeToParcel back to the enum; any change to how BlockType
        // maps values changes what is read here.
        blockType = BlockType.valueOf(in.readInt());
        category = in.readString();
        timeStamp = in.readLong();
    }

    /**
     * Shared by every instance's toString and uses the device's default locale.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final Creator<UUAppUrl> CREATOR = new Creator<UUAppUrl>() {
        static {
            Covode.recordClassIndex(191745);
        }

        @Override
        public UUAppUrl createFromParcel(Parcel in) {
            return new UUAppUrl(in);
        }

        @Override
        public UUAppUrl[] newArray(int size) {
            return new UUAppUrl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Gives a bracketed, comma-separated line; timeStamp is read as epoch milliseconds.
        // blockType must be non-null here and in writeToParcel, because both read its value.
        sb.append("[").append(pkgName).append(",")
                .append(url).append(",")
                .append(blockType.value).append(",")
                .append(category).append(",")
                .append(TIME_FORMAT.format(new Date(timeStamp))).append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(url);
        dest.writeInt(blockType.value);
        dest.writeString(category);
        dest.writeLong(timeStamp);
    }
}
