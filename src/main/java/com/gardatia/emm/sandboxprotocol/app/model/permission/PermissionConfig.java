/*
 * Models the configuration permission, which carries only the base fields. readJson hands each key
 * to readBaseJson and skips what it does not consume, writeJson writes only the base fields, and
 * equals relies on equalsBase alone.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionConfig extends PermissionBase {
    static {
        Covode.recordClassIndex(190307);
    }

    public PermissionConfig() {
        super(PermissionType.Config);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                // read by the base class
            } else {
                // Unconsumed values must be skipped so the reader is positioned on the next name.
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
            // A failure while writing is rethrown as an unchecked IllegalStateException without
            // its cause.
            throw new IllegalStateException();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionConfig.class, o);
    }
}
