/*
 * Models the privacy permission, typed PermissionType.Privacy, with only base fields: readJson
 * keeps keys the base reader accepts and skips the rest, writeJson emits base keys, and equality
 * is equalsBase limited to this class.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionStolenPrivacy extends PermissionBase {
    static {
        Covode.recordClassIndex(190345);
    }

    public PermissionStolenPrivacy() {
        super(PermissionType.Privacy);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsBase(PermissionStolenPrivacy.class, obj);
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
            // Any failure becomes an IllegalStateException with no message or cause.
            throw new IllegalStateException();
        }
    }
}
