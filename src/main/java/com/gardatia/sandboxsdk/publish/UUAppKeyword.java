/*
 * Immutable record of a keyword hit for a package: the matched keyword, the filtered text, a
 * timestamp in seconds, an audit type, the ucp value and the audited package. It crosses processes
 * as a Parcelable. The parcel order (name, keyword, text, timestamp, audit type, ucp, audited
 * package) differs from both the declaration order and the constructor order, so the read and
 * write methods must be kept in step with each other.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UUAppKeyword implements Parcelable {
    static {
        Covode.recordClassIndex(191732);
    }

    /**
     * One formatter, created with the default locale when the class loads, is shared by every
     * toString call.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public final String pkgName;  // 包名
    public final int auditType; //标识类型
    public final String ucp;
    public final String auditPkg; //标识包
    public final String keyword; //目标关键字
    public final String text; //过滤到的内容
    public final long timeStamp; //时间戳（秒）

    /**
     * timeStamp is expected in seconds, and toString scales it to milliseconds.
     */
    public UUAppKeyword(String pkgName, String keyword, String text, long timeStamp,int auditType,String ucp,String auditPkg) {
        this.pkgName = pkgName;
        this.keyword = keyword;
        this.text = text;
        this.timeStamp = timeStamp;
        this.auditType = auditType;
        this.ucp = ucp;
        this.auditPkg = auditPkg;
    }

    protected UUAppKeyword(Parcel in) {
        pkgName = in.readString();
        keyword = in.readString();
        text = in.readString();
        timeStamp = in.readLong();
        auditType = in.readInt();
        ucp = in.readString();
        auditPkg = in.readString();
    }

    public static final Creator<UUAppKeyword> CREATOR = new Creator<UUAppKeyword>() {
        {
            Covode.recordClassIndex(191733);
        }

        @Override
        public UUAppKeyword createFromParcel(Parcel in) {
            return new UUAppKeyword(in);
        }

        @Override
        public UUAppKeyword[] newArray(int size) {
            return new UUAppKeyword[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // Converts seconds to milliseconds for Date, so 60 becomes 60000. Since timeStamp is a
        // long, the multiplication does not overflow as an int would.
        Date date = new Date(timeStamp * 1000);
        stringBuilder.append("[");
        stringBuilder.append(pkgName);
        stringBuilder.append(",");
        stringBuilder.append(keyword);
        stringBuilder.append(",");
        stringBuilder.append(text);
        // This separator is a full-width comma, unlike the ASCII commas between the other fields.
        stringBuilder.append("，");
        stringBuilder.append(TIME_FORMAT.format(date));
        stringBuilder.append(",");
        stringBuilder.append(auditType);
        stringBuilder.append(",");
        stringBuilder.append(ucp);
        stringBuilder.append(",");
        stringBuilder.append(auditPkg);
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. Any of the strings may be null,
        // because writeString and readString both handle null.
        dest.writeString(pkgName);
        dest.writeString(keyword);
        dest.writeString(text);
        dest.writeLong(timeStamp);
        dest.writeInt(auditType);
        dest.writeString(ucp);
        dest.writeString(auditPkg);
    }
}
