/*
 * A permission reduced to a single integer flag word under the JSON key "flag". Unlike its
 * siblings, it reports itself as always active, ignores base keys when reading, writes no base
 * fields to JSON, and uses writeToParcel2 for its base Parcel data.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionSafeComponent extends PermissionBase {
    private int mFlags;

    static {
        Covode.recordClassIndex(190335);
    }

    public PermissionSafeComponent() {
        super(PermissionType.SafeComponent);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is decided by mFlags alone; base state is not compared.
        if(null == o) {
            return false;
        }

        if(this == o) {
            return true;
        }

        if(!(o instanceof PermissionSafeComponent)) {
            return false;
        }

        final PermissionSafeComponent permissionBotFilter = (PermissionSafeComponent) o;
        return mFlags == permissionBotFilter.mFlags;
    }

    public int getFlags() {
        return mFlags;
    }

    /**
     * Always returns true, independent of any base state.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        // readBaseJson is not called, so base keys are skipped like any other unknown key.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();
            if ("flag".equals(name)) {
                mFlags = jsonReader.nextInt();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    @Override
    public String toString() {
        return super.toString() + "\tflag:" + mFlags;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only "flag" is written, so JSON from this method carries no base fields.
            jsonObject.put("flag", mFlags);

            return jsonObject;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        // Base data comes from writeToParcel2 rather than writeToParcel, and mFlags is appended
        // after it.
        super.writeToParcel2(parcel);
        parcel.writeInt(mFlags);
    }
}
