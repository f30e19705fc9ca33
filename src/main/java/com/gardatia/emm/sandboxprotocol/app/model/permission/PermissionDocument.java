/*
 * Models the document permission as the base fields plus an integer of document flags, stored
 * under the "dflags" JSON key. The parcel form differs from the JSON form: after the base fields
 * it writes two C strings, an open-document class and an action taken from the shared sAdapter, or
 * two nulls when no adapter is set. equals and toString include the flags.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionDocument extends PermissionBase {
    private int docFlags;

    static {
        Covode.recordClassIndex(190310);
    }

    public PermissionDocument() {
        super(PermissionType.Document);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                // read by the base class
            } else {
                if ("dflags".equals(name)) {
                    // The flags are taken as they are, with no masking or range check.
                    this.docFlags = reader.nextInt();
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
            obj.put("dflags", this.docFlags);
        } catch (Throwable ignored) {
            throw new IllegalStateException();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionDocument.class, o)) {
            PermissionDocument other = (PermissionDocument) o;
            return other.docFlags == this.docFlags;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tdflags:" + this.docFlags;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // Two strings are written in both branches, so the parcel has the same layout with or
        // without an adapter.
        if (null == sAdapter) {
            ProtocolWrapper.writeCString(dest, null);
            ProtocolWrapper.writeCString(dest, null);
        } else {
            // Each adapter getter is passed null, and its result is written unchanged: the class
            // first, then the action.
            ProtocolWrapper.writeCString(dest, sAdapter.getOpenDocClass(null));
            ProtocolWrapper.writeCString(dest, sAdapter.getOpenDocAction(null));
        }
    }

    public void setDocFlag(int flags) {
        this.docFlags = flags;
    }

    public int getFlagsDoc() {
        return this.docFlags;
    }
}
