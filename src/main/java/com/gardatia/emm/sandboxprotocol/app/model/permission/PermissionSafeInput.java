/*
 * Models the safe-input permission as the shared base fields plus one integer flag, and moves it
 * between JSON, a Parcel and equality checks. The flag round-trips under the JSON key "flag" and
 * is written to the parcel right after the base fields.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionSafeInput extends PermissionBase {
    int flag;

    static {
        Covode.recordClassIndex(190336);
    }

    public PermissionSafeInput() {
        super(PermissionType.SafeInput);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects match only when equalsBase accepts them and their flags agree; short-circuit
        // evaluation means the cast runs only after equalsBase returned true.
        return equalsBase(PermissionSafeInput.class, obj)
                && ((PermissionSafeInput) obj).flag == flag;
    }

    @Override
    public String toString() {
        return super.toString() + "\tflag:" + flag;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Keys the base reader consumes (it returns true) are not looked at again; any other
            // unknown key is skipped so extra input fields do not stop parsing.
            if (readBaseJson(reader, name)) {
                continue;
            }
            if ("flag".equals(name)) {
                flag = reader.nextInt();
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
            object.put("flag", flag);
            return object;
        } catch (Throwable e) {
            // Any failure while filling the object surfaces as an IllegalStateException with no
            // message or cause.
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);

        // The flag follows the base fields; this order is the parcel layout.
        out.writeInt(flag);
    }
}
