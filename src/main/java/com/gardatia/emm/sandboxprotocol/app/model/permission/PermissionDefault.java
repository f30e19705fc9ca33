/*
 * A generic permission that holds only the base fields under whatever PermissionType the caller
 * passes, whereas the other permission classes fix their own type. Reading, writing and equality
 * all delegate to the base helpers.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionDefault extends PermissionBase {
    static {
        Covode.recordClassIndex(190309);
    }

    public PermissionDefault(PermissionType type) {
        super(type);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                // read by the base class
            } else {
                // Keys the base does not consume are skipped, so extra fields in the object are
                // ignored instead of failing the read.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject obj = new JSONObject();
        try {
            writeBaseJson(obj);
        } catch (Throwable ignored) {
            // Write failures surface as an unchecked IllegalStateException.
            throw new IllegalStateException();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionDefault.class, o);
    }
}
