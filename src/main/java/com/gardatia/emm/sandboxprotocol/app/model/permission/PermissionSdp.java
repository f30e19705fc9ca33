/*
 * Models the SDP permission with only the shared base fields: reading keeps keys the base reader
 * accepts, writing emits only base keys, and equality is equalsBase limited to this class.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionSdp extends PermissionBase {
    static {
        Covode.recordClassIndex(190337);
    }

    public PermissionSdp() {
        super(PermissionType.Sdp);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsBase(PermissionSdp.class, obj);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            }
            // Every non-base key is discarded, so a JSON round trip keeps only base data.
            reader.skipValue();
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject object = new JSONObject();
        try {
            writeBaseJson(object);
            return object;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, String dataDir) {
        // The dataDir argument is not used; the parcel carries only the base fields.
        super.writeToParcel(parcel);
    }
}
