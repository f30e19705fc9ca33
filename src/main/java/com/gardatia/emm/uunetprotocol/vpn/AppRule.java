/*
 * Holds one app's network rule: a domain list, a white/black flag, a record flag and a ctrl value.
 * The rule converts to and from JSON, a Parcel and a DataOutputStream binary layout. readValue
 * parses one JSON object into a package name and a rule, and writeValue writes the matching
 * object. isBlock and isMonitor derive from ctrl and record, and setCtrl marks the rule as changed
 * for callers of isCtrlChanged.
 */
package com.gardatia.emm.uunetprotocol.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Pair;

import com.bytedance.covode.number.Covode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppRule implements Parcelable {
    public static final Creator<AppRule> CREATOR = new Creator<AppRule>() {
        static {
            Covode.recordClassIndex(190474);
        }

        @Override
        public AppRule createFromParcel(Parcel parcel) {
            return new AppRule(parcel);
        }

        @Override
        public AppRule[] newArray(int i) {
            return new AppRule[i];
        }
    };
    /**
     * Set by setCtrl and never cleared in this class. Every constructor, including the copy
     * constructor, leaves it false.
     */
    boolean hasCtrlChanged;
    public final List<String> domains;
    /**
     * True when the domains form a white list. readValue maps JSON bw 2 to true and any other
     * number to false, and writeValue writes back 2 or 1.
     */
    private boolean bwFlag;
    private boolean record;
    private int ctrl;

    static {
        Covode.recordClassIndex(190473);
    }

    public AppRule() {
        this.domains = new ArrayList();
        this.bwFlag = true;
        this.record = false;
        this.ctrl = 0;
    }

    public AppRule(int ctrl, boolean bwFlag, boolean record, List<String> list) {
        // Copies the list, so later changes to the caller's list do not reach the rule. A null
        // list becomes an empty one.
        this.domains = list == null ? new ArrayList<>() : new ArrayList<>(list);
        this.ctrl = ctrl;
        this.bwFlag = bwFlag;
        this.record = record;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: domains, bwFlag byte, record
     * byte, then ctrl.
     */
    protected AppRule(Parcel parcel) {
        this.domains = parcel.createStringArrayList();
        this.bwFlag = parcel.readByte() != 0;
        this.record = parcel.readByte() != 0;
        this.ctrl = parcel.readInt();
    }

    public AppRule(AppRule appRule) {
        this.domains = new ArrayList(appRule.domains);
        this.ctrl = appRule.ctrl;
        this.record = appRule.record;
        this.bwFlag = appRule.bwFlag;
    }

    /**
     * Missing keys keep their defaults (white, not recorded, ctrl 0, no hosts), and unknown keys
     * are skipped. Hosts are lower-cased with Locale.US. The whole object is consumed even when
     * the result is null, so the reader stays aligned. With requirePkg true, a missing or empty
     * pkg returns null; otherwise the pair may carry a null package.
     */
    public static Pair<String, AppRule> readValue(JsonReader jsonReader, boolean requirePkg) throws IOException {
        String pkg = null;
        boolean white = true;
        boolean recordFlag = false;
        int ctrlValue = 0;
        List<String> list = new ArrayList<>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "bw":
                    white = jsonReader.nextInt() == 2;
                    break;
                case "ctrl":
                    ctrlValue = jsonReader.nextInt();
                    break;
                case "pkg":
                    pkg = jsonReader.nextString();
                    break;
                case "record":
                    recordFlag = jsonReader.nextBoolean();
                    break;
                case "host":
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        list.add(jsonReader.nextString().toLowerCase(Locale.US));
                    }
                    jsonReader.endArray();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        if (!requirePkg || !TextUtils.isEmpty(pkg)) {
            return new Pair<>(pkg, new AppRule(ctrlValue, white, recordFlag, list));
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppRule)) {
            return false;
        }
        AppRule appRule = (AppRule) obj;
        // hasCtrlChanged is not compared, so a rule still equals its copy after setCtrl.
        if (this.ctrl != appRule.ctrl || !this.domains.equals(appRule.domains) || this.bwFlag != appRule.bwFlag || this.record != appRule.record) {
            return false;
        }
        return true;
    }

    public int getCtrl() {
        return this.ctrl;
    }

    public boolean isBlock() {
        return this.ctrl != 0;
    }

    public synchronized boolean isBwFlag() {
        return this.bwFlag;
    }

    public boolean isCtrlChanged() {
        return this.hasCtrlChanged;
    }

    /**
     * True when ctrl is nonzero or record is set.
     */
    public boolean isMonitor() {
        if (this.ctrl == 0 && !this.record) {
            return false;
        }
        return true;
    }

    public synchronized boolean isRecord() {
        return this.record;
    }

    public synchronized void setBwFlag(boolean bwFlag) {
        this.bwFlag = bwFlag;
    }

    public void setCtrl(int ctrl) {
        this.ctrl = ctrl;
        this.hasCtrlChanged = true;
    }

    public synchronized void setRecord(boolean record) {
        this.record = record;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{ctrl:");
        sb.append(this.ctrl);
        sb.append(",record:");
        sb.append(this.record);
        sb.append(",isWhite:");
        sb.append(this.bwFlag);
        sb.append(",domain:[");
        // Every domain is followed by a comma, so two domains print as [a,b,].
        for (String domain : this.domains) {
            sb.append(domain);
            sb.append(',');
        }
        sb.append(']');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Layout: bwFlag and record as booleans, the caller's int i, ctrl, the domain count, then each
     * domain as its byte length followed by its UTF-8 bytes.
     */
    public void writeStream(DataOutputStream dataOutputStream, int i) throws IOException {
        dataOutputStream.writeBoolean(this.bwFlag);
        dataOutputStream.writeBoolean(this.record);
        dataOutputStream.writeInt(i);
        dataOutputStream.writeInt(this.ctrl);
        dataOutputStream.writeInt(this.domains.size());
        for (String domain : this.domains) {
            byte[] bytes = domain.getBytes("UTF-8");
            dataOutputStream.writeInt(bytes.length);
            dataOutputStream.write(bytes, 0, bytes.length);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.domains);
        parcel.writeByte((byte) (this.bwFlag ? 1 : 0));
        parcel.writeByte((byte) (this.record ? 1 : 0));
        parcel.writeInt(this.ctrl);
    }

    public void writeValue(JsonWriter jsonWriter, String pkg) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("bw").value(this.bwFlag ? 2 : 1);
        jsonWriter.name("record").value(this.record);
        // A null or empty pkg is left out, so reading this output back with requirePkg true
        // returns null.
        if (!TextUtils.isEmpty(pkg)) {
            jsonWriter.name("pkg").value(pkg);
        }
        jsonWriter.name("ctrl").value(this.ctrl);
        jsonWriter.name("host");
        jsonWriter.beginArray();
        for (String domain : this.domains) {
            jsonWriter.value(domain);
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }
}
