/*
 * Models the bookmark permission, whose JSON holds only the base "ctl". The two-argument parcel
 * form appends a bookmark database path obtained from the shared adapter.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Bookmark 权限<br/>
 */
public class PermissionBookmark extends PermissionBase
{
    public PermissionBookmark()
    {
        super(PermissionType.Bookmark);
    }

    @Override
    public boolean equals(Object o)
    {
        return super.equalsBase(PermissionBookmark.class, o);
    }

    @Override
    public void readJson(JsonReader in) throws IOException
    {
        in.beginObject();
        while(in.hasNext())
        {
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

    @Override
    public void writeToParcel(Parcel out, String configRoot)
    {
        super.writeToParcel(out);
        // configRoot is not used, and the adapter is asked with a null argument. With no adapter
        // set, the path written is null. Only this two-argument form appends the path; the
        // one-argument writeToParcel writes the type and control alone.
        String path = sAdapter == null ?
                null : sAdapter.getBookmarkDbPath(null);

        ProtocolWrapper.writeCString(out, path);
    }
}
