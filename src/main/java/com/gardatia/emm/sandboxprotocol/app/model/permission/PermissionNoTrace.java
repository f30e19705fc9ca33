/*
 * No-trace permission with a single integer flag value besides the base fields. JSON stores the
 * value under "flag" after the base keys, and the parcel appends it as one int after the base
 * data. equals requires the base ctrl field and the flags to match.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 无痕控制
 * <p>
 */
public class PermissionNoTrace extends PermissionBase {

    /**
     * Defaults to 0 when "flag" is absent. The value is read and written whole, and no individual
     * bit is examined here.
     */
    private int mFlags;

    static {
        Covode.recordClassIndex(190324);
    }

    public PermissionNoTrace() {
        super(PermissionType.No_Trace);
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionNoTrace.class, obj)) {
            PermissionNoTrace other = (PermissionNoTrace) obj;
            // ctrl is compared directly here, in addition to whatever equalsBase already checks.
            return ctrl == other.ctrl && mFlags == other.mFlags;
        }
        return false;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            }
            // Only "flag" is recognised beyond the base keys; anything else is skipped.
            if ("flag".equals(name)) {
                mFlags = reader.nextInt();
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
            json.put("flag", mFlags);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // A single int written after the base data, so the reader takes it last.
        dest.writeInt(mFlags);
    }
}
