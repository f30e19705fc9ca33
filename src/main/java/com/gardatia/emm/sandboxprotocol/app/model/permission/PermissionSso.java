/*
 * Models the SSO permission: JSON keeps only base keys and equality is equalsBase limited to this
 * class. Its parcel carries the base fields plus one string, the SSO database path from the base
 * adapter, or null when no adapter is set.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionSso extends PermissionBase {

    static {
        Covode.recordClassIndex(190344);
    }

    public PermissionSso() {
        super(PermissionType.Sso);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsBase(PermissionSso.class, obj);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            }
            // Unknown keys are skipped so extra input fields do not stop parsing.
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
    public void writeToParcel(Parcel in, String dataDir) {
        super.writeToParcel(in);

        // The dataDir argument is not used; the adapter is asked with a null argument, and without
        // an adapter a null string still fills the one slot after the base fields.
        if (sAdapter == null) {
            ProtocolWrapper.writeCString(in, null);
        } else {
            ProtocolWrapper.writeCString(in, sAdapter.getSsoDbPath(null));
        }
    }
}
