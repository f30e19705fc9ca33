/*
 * Printing permission with no fields of its own; equals, readJson and writeJson reduce to the base
 * state handled by PermissionBase.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 打印控制
 * <p>
 */
public class PermissionPrint extends PermissionBase {

    static {
        Covode.recordClassIndex(190327);
    }

    public PermissionPrint() {
        super(PermissionType.Print);
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionPrint.class, obj)) {
            // Equality depends only on base state, which equalsBase compares.
            return true;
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
            // Keys not accepted by readBaseJson are skipped, keeping the reader aligned for the
            // next name.
            reader.skipValue();
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
        } catch (Throwable e) {
            // Base-key write failures become an unchecked IllegalStateException with no cause, so
            // callers need not handle JSONException.
            throw new IllegalStateException();
        }
        return json;
    }
}
