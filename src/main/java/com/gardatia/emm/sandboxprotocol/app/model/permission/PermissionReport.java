/*
 * Adds an integer flag word to the shared permission base. The word is read from and written to
 * the JSON key "flag", and appended to the Parcel after the base data.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionReport extends PermissionBase {
    private int mFlags;

    static {
        Covode.recordClassIndex(190334);
    }

    public PermissionReport() {
        super(PermissionType.Report);
    }

    @Override
    public boolean equals(Object o) {
        if(!equalsBase(PermissionReport.class, o)) {
            return false;
        }

        final PermissionReport basBase = (PermissionReport) o;
        // Compares the inherited ctrl directly, together with mFlags, once equalsBase has accepted
        // o.
        return (ctrl == basBase.ctrl) && mFlags == basBase.mFlags;
    }

    /**
     * Requires isActiveForbidden first, then tests bit 0x01; e.g. an mFlags of 3 gives true, while
     * 2 gives false.
     */
    public boolean isEnableFgBgReport() {
        if(!isActiveForbidden()) {
            return false;
        }

        return 0 != (mFlags & 0x01);
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();
            if (readBaseJson(jsonReader, name)) {
                continue;
            }

            if ("flag".equals(name)) {
                // A missing "flag" key leaves mFlags at its current value, which is 0 for a new
                // object.
                mFlags = jsonReader.nextInt();
            } else {
                jsonReader.skipValue();
            }

        }
        jsonReader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            writeBaseJson(jsonObject);
            jsonObject.put("flag", mFlags);

            return jsonObject;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        super.writeToParcel(parcel);
        // mFlags follows the base data, so a reader must take it last.
        parcel.writeInt(mFlags);
    }
}
