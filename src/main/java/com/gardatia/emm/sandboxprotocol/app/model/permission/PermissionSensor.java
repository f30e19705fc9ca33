/*
 * Models the sensor permission with no fields of its own: JSON input keeps only keys the base
 * reader accepts, output holds only base keys, and equality is equalsBase limited to this class.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionSensor extends PermissionBase {
    static {
        Covode.recordClassIndex(190338);
    }

    public PermissionSensor() {
        super(PermissionType.Sensor);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsBase(PermissionSensor.class, obj);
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
