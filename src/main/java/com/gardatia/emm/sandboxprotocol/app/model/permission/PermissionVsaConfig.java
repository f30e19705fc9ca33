/*
 * Holds a notice configuration as a JSON object with up to three localized tip entries, read from
 * JSON and written to JSON or a Parcel. readJson hands the notice key to readToNotice, which keeps
 * only tipsCN, tipsEN and tipsTW. Each of those is built by readToObject as a flat map of string
 * values. The constructor starts with an empty notice and sets ctrl to Forbidden.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionVsaConfig extends PermissionBase {

    private JSONObject mNotice;

    static {
        Covode.recordClassIndex(190348);
    }

    public PermissionVsaConfig() {
        super(PermissionType.VsaConfig);
        mNotice = new JSONObject();
        ctrl = PermissionControl.Forbidden;
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionVsaConfig.class, obj)) {
            PermissionVsaConfig vsaConfig = (PermissionVsaConfig) obj;
            // Compares the serialized notice text, so equality follows the exact string each
            // JSONObject produces.
            return TextUtils.equals(mNotice.toString(), vsaConfig.mNotice.toString());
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
            if ("notice".equals(name)) {
                // A repeated notice key merges into the same mNotice, replacing tips that have the
                // same name.
                readToNotice(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("notice", mNotice);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return json;
    }

    private void readToNotice(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("tipsCN".equals(name) || "tipsEN".equals(name) || "tipsTW".equals(name)) {
                try {
                    mNotice.put(name, readToObject(reader));
                } catch (Throwable e) {
                    // A JSON failure while storing a tip is rethrown as IOException carrying only
                    // the message.
                    throw new IOException(e.getMessage());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    private JSONObject readToObject(JsonReader reader) throws IOException {
        JSONObject object = new JSONObject();
        reader.beginObject();
        while (reader.hasNext()) {
            try {
                // Values are read with nextString, so numbers become text, while a nested object,
                // array, boolean or null makes the reader throw; that is rethrown as IOException.
                object.put(reader.nextName(), reader.nextString());
            } catch (Throwable e) {
                throw new IOException(e.getMessage());
            }
        }
        reader.endObject();
        return object;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // Writes the notice's JSON text as bytes in the platform default charset; writeByteArray
        // puts the length before the bytes.
        dest.writeByteArray(mNotice.toString().getBytes());
    }
}
