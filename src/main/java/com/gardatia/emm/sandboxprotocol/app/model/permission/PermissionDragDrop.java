/*
 * Models the drag-and-drop permission as the base fields plus one integer of flags. The "flags"
 * JSON key, the parcel, equals and toString all carry that value unchanged, while base keys are
 * handled by readBaseJson and writeBaseJson.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionDragDrop extends PermissionBase {
    private int flags;

    static {
        Covode.recordClassIndex(190311);
    }

    public PermissionDragDrop() {
        super(PermissionType.DragDrop);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                // read by the base class
            } else {
                if ("flags".equals(name)) {
                    // The value is stored as it is, with no masking or range check.
                    this.flags = reader.nextInt();
                } else {
                    reader.skipValue();
                }
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject obj = new JSONObject();
        try {
            writeBaseJson(obj);
            obj.put("flags", this.flags);
        } catch (Throwable ignored) {
            throw new IllegalStateException();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionDragDrop.class, o)) {
            PermissionDragDrop other = (PermissionDragDrop) o;
            return this.flags == other.flags;
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // The flags are written last, after the base fields, so a reader takes them after those.
        dest.writeInt(this.flags);
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tflags:" + this.flags;
    }
}
