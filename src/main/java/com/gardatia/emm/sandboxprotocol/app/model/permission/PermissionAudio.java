/*
 * Models the audio permission, which carries nothing beyond the base control. JSON reading accepts
 * "ctl" and skips any other key, writing emits only "ctl", and the parcel form is the inherited
 * type and control.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Audio 权限<br/>
 */
public class PermissionAudio extends PermissionBase
{
    public PermissionAudio()
    {
        super(PermissionType.Audio);
    }

    @Override
    public boolean equals(Object o)
    {
        return super.equalsBase(PermissionAudio.class, o);
    }

    @Override
    public void readJson(JsonReader in) throws IOException
    {
        in.beginObject();
        while(in.hasNext())
        {
            // The name has already been consumed, so a key the base does not handle must still
            // have its value skipped to keep the reader aligned.
            if (super.readBaseJson(in, in.nextName()))
            {
                continue;
            }
            else
            {
                in.skipValue();
            }
        }
        in.endObject();
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject root = new JSONObject();
        try
        {
            super.writeBaseJson(root);
            return root;
        }
        catch (Throwable th)
        {
            throw new IllegalStateException();
        }
    }
}
