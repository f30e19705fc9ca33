/*
 * Holds an install permission: the base control plus an integer flag set. Base keys go through
 * readBaseJson and writeBaseJson, and the flag travels under the key flag. writeToParcel appends
 * the flag after the base data.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionInstall extends PermissionBase {
    /**
     * Defaults to 0, and keeps its last value if a later readJson has no flag key.
     */
    private int installFlags;

    static {
        Covode.recordClassIndex(190316);
    }

    public PermissionInstall() {
        super(PermissionType.Install);
    }

    @Override
    public boolean equals(Object obj) {
        if(equalsBase(PermissionInstall.class, obj)) {
            PermissionInstall item = (PermissionInstall)obj;
            return installFlags == item.installFlags;
        }
        return false;
    }

    public int getInstallFlags() {
        return installFlags;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
           String key = reader.nextName();
           if(readBaseJson(reader, key)) continue;

           if("flag".equals(key)) {
               installFlags = reader.nextInt();
               continue;
           }

           reader.skipValue();
        }
        reader.endObject();
    }

    public void setInstallFlags(int installFlags) {
        this.installFlags = installFlags;
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append( "\tflag:"+installFlags);
        return sb.toString();
    }
    @Override
    public JSONObject writeJson() {
        JSONObject ret = new JSONObject();
        try {
            writeBaseJson(ret);
	        // Unlike PermissionInput, this writes the flag even when it is 0.
	        ret.put("flag", installFlags);
        }catch(Throwable t) {
            throw new IllegalStateException();
        }
        return ret;
    }
    @Override
    public void writeToParcel(Parcel dest, String ext) {
        // The parcel ends with the flag, so readers take it right after the base data.
        super.writeToParcel(dest);
        dest.writeInt(installFlags);
    }
}
