/*
 * Models the shortcut permission: the base fields plus an integer flag that round-trips through
 * JSON under "flag" and takes part in equality. The parcel carries the base fields followed by a
 * shortcut class and a shortcut action from the base adapter; the flag itself is not written
 * there.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionShortcut extends PermissionBase {

    /**
     * Declared volatile, so a value set on one thread is visible to readers on other threads
     * without locking.
     */
    private volatile int flagShortCut;

    static {
        Covode.recordClassIndex(190342);
    }

    public PermissionShortcut() {
        super(PermissionType.ShortCut);
    }

    /**
     * 权限标记
     */
    public int getPermissionFlag() {
        return flagShortCut;
    }

    public void setPermissionFlag(int flagShortCut) {
        this.flagShortCut = flagShortCut;
    }

    @Override
    public boolean equals(Object obj) {
        if (!equalsBase(PermissionShortcut.class, obj)) {
            return false;
        }

        PermissionShortcut permission = (PermissionShortcut) obj;
        // Reached only after equalsBase confirmed the base fields, so the flag is the last thing
        // compared.
        return flagShortCut == permission.flagShortCut;
    }

    @Override
    public String toString() {
        return super.toString() + "\tflag:" + flagShortCut;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Base keys are handled first; any other key except "flag" is skipped.
            if (readBaseJson(reader, name)) {
                continue;
            }
            if ("flag".equals(name)) {
                flagShortCut = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject object = new JSONObject();
        try {
            writeBaseJson(object);
            object.put("flag", flagShortCut);
            return object;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel in) {
        super.writeToParcel(in);

        // With no adapter, two null strings keep the slot count fixed; otherwise the adapter is
        // asked, with a null argument, for the class and then the action, in that order.
        if (sAdapter == null) {
            ProtocolWrapper.writeCString(in, null);
            ProtocolWrapper.writeCString(in, null);
        } else {
            ProtocolWrapper.writeCString(in, sAdapter.getShortCutClass(null));
            ProtocolWrapper.writeCString(in, sAdapter.getShortCutAction(null));
        }
    }
}
