/*
 * Holds an upgrade permission with a version code, version name and flag, and moves it between
 * JSON and a Parcel. JSON reading, JSON writing and equality use the raw fields. writeToParcel
 * swaps in fallback values for an unset code or name, so the parcel can differ from what a JSON
 * round trip keeps. Each format handles the base fields first through the inherited helpers, then
 * the three upgrade fields.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionUpgrade extends PermissionBase {
    private int mVersionCode;
    private String mVersionName;
    private int mFlag;

    /**
     * Fallback name written to the parcel when mVersionName is null or empty.
     */
    private static String sVersionName = "99.99.99";
    /**
     * Fallback code written to the parcel when mVersionCode is 0, which it stays until vcode is
     * read or a setter is called.
     */
    private static int sVersionCode = Integer.MAX_VALUE - 1;

    static {
        Covode.recordClassIndex(190346);
    }

    private int getVersionCode() {
        // Zero counts as unset, so a permission read from JSON without vcode is parcelled with
        // 2147483646.
        return mVersionCode == 0 ? sVersionCode : mVersionCode;
    }

    private String getVersionName() {
        return TextUtils.isEmpty(mVersionName) ? sVersionName : mVersionName;
    }

    public PermissionUpgrade() {
        super(PermissionType.Upgrade);
    }

    public int getmVersionCode() {
        return mVersionCode;
    }

    public void setmVersionCode(int mVersionCode) {
        this.mVersionCode = mVersionCode;
    }

    public String getmVersionName() {
        return mVersionName;
    }

    public void setmVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public int getmFlag() {
        return mFlag;
    }

    public void setmFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("\tvname:").append(mVersionName);
        builder.append("\tvcode:").append(mVersionCode);
        builder.append("\tvflag:").append(mFlag);
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // The fallbacks are not applied here, so an unset code equals another unset code but not
        // an explicit 2147483646.
        if (equalsBase(PermissionUpgrade.class, obj)) {
            PermissionUpgrade upgrade = (PermissionUpgrade) obj;
            return strEquals(mVersionName, upgrade.mVersionName) &&
                    mVersionCode == upgrade.mVersionCode &&
                    mFlag == upgrade.mFlag;
        }
        return false;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Keys the base class consumes are handled there; unknown keys below are skipped so
            // extra fields do not stop parsing.
            if (readBaseJson(reader, name)) {
                continue;
            }
            if ("vcode".equals(name)) {
                mVersionCode = reader.nextInt();
            } else if ("vname".equals(name)) {
                mVersionName = reader.nextString();
            } else if ("vflag".equals(name)) {
                mFlag = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            // org.json drops a key whose value is null, so an unset name leaves vname out of the
            // output.
            json.put("vname", mVersionName);
            json.put("vcode", mVersionCode);
            json.put("vflag", mFlag);
        } catch (Throwable e) {
            // Any failure while building the object surfaces as an IllegalStateException with no
            // message or cause.
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // After the base fields the parcel order is code, name, flag; moving one shifts every
        // later field for whoever reads the parcel.
        dest.writeInt(getVersionCode());
        ProtocolWrapper.writeCString(dest, getVersionName());
        dest.writeInt(mFlag);
    }
}
