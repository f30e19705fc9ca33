/*
 * Phone-model permission that carries a manufacturer string and a model string alongside the base
 * fields. The two strings are set through setters and written to the parcel after the base data
 * via ProtocolWrapper.writeCString. readJson and writeJson handle only base keys. equals requires
 * both strings to match through strEquals.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 手机型号控制
 * <p>
 */
public class PermissionModel extends PermissionBase {

    /**
     * Both start as null until a setter assigns them.
     */
    private String phoneManu;
    private String phoneModel;

    static {
        Covode.recordClassIndex(190322);
    }

    public PermissionModel() {
        super(PermissionType.Model);
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionModel.class, obj)) {
            PermissionModel other = (PermissionModel) obj;
            // Both strings must match, in addition to the base state checked by equalsBase.
            return strEquals(phoneManu, other.phoneManu) && strEquals(phoneModel, other.phoneModel);
        }
        return false;
    }

    public String getPhoneManu() {
        return phoneManu;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            }
            // Every non-base key, including any manufacturer or model entry, is skipped here.
            reader.skipValue();
        }
        reader.endObject();
    }

    public void setPhoneManu(String phoneManu) {
        this.phoneManu = phoneManu;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
        } catch (Throwable e) {
            // Any failure from writeBaseJson becomes an unchecked exception with no cause
            // attached.
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // The manufacturer is written before the model, so a reader must take the two strings in
        // that order right after the base data.
        ProtocolWrapper.writeCString(dest, phoneManu);
        ProtocolWrapper.writeCString(dest, phoneModel);
    }
}
