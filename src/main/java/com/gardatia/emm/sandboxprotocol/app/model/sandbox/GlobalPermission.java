/*
 * Reads gateway settings from a JSON permission object into four fields and exposes them through
 * getters. readJson walks the outer object and hands only the gateway sub-object to readGateWay,
 * skipping every other key. Inside gateway, name, pwd, code and type are stored, and any other key
 * is skipped. equals calls equalsBase from PermissionBase before comparing the gateway fields.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

import java.io.IOException;

import org.json.JSONObject;

public class GlobalPermission extends PermissionBase {
    private String usrName;
    private String pwd;
    private String code;
    private int type;

    static {
        Covode.recordClassIndex(190354);
    }

    /**
     * No specific permission type is passed to the base, so the instance carries
     * PermissionType.None.
     */
    public GlobalPermission() {
        super(PermissionType.None);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String filedName = reader.nextName();
            if ("gateway".equals(filedName)) {
                readGateWay(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Must be called with the reader positioned at the gateway value. It consumes the whole
     * object, including endObject, so readJson can continue with the next name. Missing keys leave
     * the strings null and type 0.
     */
    private void readGateWay(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String filedName = reader.nextName();
            if ("name".equals(filedName)) {
                usrName = reader.nextString();
            } else if ("pwd".equals(filedName)) {
                pwd = reader.nextString();
            } else if ("code".equals(filedName)) {
                code = reader.nextString();
            } else if ("type".equals(filedName)) {
                type = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equalsBase(GlobalPermission.class, o)) {
            return false;
        }
        // The cast is reached only after equalsBase returns true for GlobalPermission.class.
        // Strings are compared through strEquals, and type is compared by value.
        GlobalPermission other = (GlobalPermission) o;
        return strEquals(usrName, other.usrName) &&
                strEquals(pwd, other.pwd) &&
                strEquals(code, other.code) &&
                strEquals(code, other.code) &&
                type == other.type;
    }

    @Override
    public JSONObject writeJson() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel in) {

    }

    @Override
    public void writeToParcel2(Parcel in) {

    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return usrName;
    }

    public String getPwd() {
        return pwd;
    }

    public int getType() {
        return type;
    }
}
