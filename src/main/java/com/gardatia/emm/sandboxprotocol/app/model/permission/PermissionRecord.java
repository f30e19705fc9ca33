/*
 * A permission with no fields of its own: readJson lets the base consume its keys and maps an
 * extra "rcdapi" integer into the inherited ctrl field through PermissionControl.valueOfJson,
 * skipping every other key.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionRecord extends PermissionBase {

    static {
        Covode.recordClassIndex(190333);
    }

    public PermissionRecord() {
        super(PermissionType.Record);
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests entirely on equalsBase.
        return equalsBase(PermissionRecord.class, o);
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();
            if (readBaseJson(jsonReader, name)) {
                continue;
            }

            if ("rcdapi".equals(name)) {
                // Overwrites the inherited ctrl field with the converted value.
                ctrl = PermissionControl.valueOfJson(jsonReader.nextInt());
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
            // Only base fields are written here; this method emits no "rcdapi" key.
            writeBaseJson(jsonObject);

            return jsonObject;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }
}
