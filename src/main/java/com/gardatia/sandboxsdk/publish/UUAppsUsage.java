/*
 * Records an app's foreground or background transition, with package, name, state text and a
 * timestamp kept as a string. It is sent across a Parcel as four strings. toString tries to show
 * the time in readable form.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UUAppsUsage implements Parcelable {
    static {
        Covode.recordClassIndex(191746);
    }

    private String pkgName;
    private String name;
    private String fg_bg;
    /**
     * Kept as text and read as epoch seconds by toString.
     */
    private String timeStamp;

    public UUAppsUsage(String pkgName, String name, String fg_bg, String timeStamp) {
        this.pkgName = pkgName;
        this.name = name;
        this.fg_bg = fg_bg;
        this.timeStamp = timeStamp;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected UUAppsUsage(Parcel in) {
        pkgName = in.readString();
        name = in.readString();
        fg_bg = in.readString();
        timeStamp = in.readString();
    }

    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final Creator<UUAppsUsage> CREATOR = new Creator<UUAppsUsage>() {
        static {
            Covode.recordClassIndex(191747);
        }

        @Override
        public UUAppsUsage createFromParcel(Parcel in) {
            return new UUAppsUsage(in);
        }

        @Override
        public UUAppsUsage[] newArray(int size) {
            return new UUAppsUsage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Date date = null;
        // The string is read as seconds and multiplied by 1000 to get milliseconds. If parsing
        // fails, for example on null or "abc", date stays null and the raw string is printed
        // instead.
        try {
            date = new Date(Long.valueOf(timeStamp) * 1000);
        } catch (Throwable throwable) {
            // ignore
        }
        sb.append("[").append(pkgName).append(",")
                .append(name).append(",")
                .append(fg_bg)
                .append("\uFF0C")
                .append(date == null ? timeStamp : TIME_FORMAT.format(date)).append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(name);
        dest.writeString(fg_bg);
        dest.writeString(timeStamp);
    }
}
