/*
 * Models the camera permission as the base fields plus a status integer that is kept at 0 or 1.
 * readJson passes keys to readBaseJson first and routes "status" through setStatus, so parsed
 * values are normalized the same way as direct calls. writeJson, equals and toString all include
 * the status.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionCamera extends PermissionBase {
    private int status;

    static {
        Covode.recordClassIndex(190305);
    }

    public PermissionCamera() {
        super(PermissionType.Camera);
    }

    @Override
    public boolean isValid() {
        // Adds the status check to the base validity check.
        return super.isValid() && (this.status >= 0);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Base keys are tried first, and only keys the base did not consume are matched here.
            if (readBaseJson(reader, name)) {
                // read by the base class
            } else {
                if ("status".equals(name)) {
                    setStatus(reader.nextInt());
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
            obj.put("status", this.status);
        } catch (Throwable ignored) {
            throw new IllegalStateException();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionCamera.class, o)) {
            PermissionCamera other = (PermissionCamera) o;
            return this.status == other.status;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tstatus:" + this.status;
    }

    public void setStatus(int status) {
        // Any value other than 1 stores 0, so 2 or -1 both become 0 and the field holds only 0 or
        // 1.
        this.status = (1 == status) ? 1 : 0;
    }

    public int getStatus() {
        return this.status;
    }
}
