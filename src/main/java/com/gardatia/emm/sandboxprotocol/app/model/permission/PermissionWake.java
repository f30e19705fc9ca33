/*
 * Holds a wake permission carried as one integer flag, read from and written to JSON under the
 * flag key and appended to the parcel after the base fields.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionWake extends PermissionBase {
    private int wakeFlag;

    static {
        Covode.recordClassIndex(190349);
    }

    public PermissionWake() {
        super(PermissionType.Wake);
        // Default used until flag is read or set; any later value is stored as given, with no
        // range check.
        wakeFlag = 7;
    }

    public int getFlagsWake() {
        return wakeFlag;
    }

    public void setFlagsWake(int fw) {
        wakeFlag = fw;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("\tflag:").append(wakeFlag);
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionWake.class, obj)) {
            PermissionWake wake = (PermissionWake) obj;
            // After the base check passes, only the flag decides equality.
            return wakeFlag == wake.wakeFlag;
        }
        return false;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Base keys are consumed by readBaseJson first, and any key other than flag is
            // skipped.
            if (readBaseJson(reader, name)) {
                continue;
            }
            if ("flag".equals(name)) {
                wakeFlag = reader.nextInt();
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
            json.put("flag", wakeFlag);
        } catch (Throwable e) {
            // Any failure surfaces as an IllegalStateException with no message or cause.
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // The flag is the only field after the base ones, so its position in the parcel follows
        // directly from them.
        dest.writeInt(wakeFlag);
    }
}
