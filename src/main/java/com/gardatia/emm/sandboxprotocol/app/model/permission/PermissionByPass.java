/*
 * Models the bypass permission with its own control and an integer mode. The JSON "ctl" key feeds
 * ctlByPass rather than the base control, which stays at its default unless setControl is called.
 * writeJson emits "ctl" and "mode" from these fields, and the parcel holds the type, then
 * ctlByPass, then the mode.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * ByPass 权限<br/>
 */
public class PermissionByPass extends PermissionBase
{
    private PermissionControl ctlByPass = PermissionControl.Allow;

    private int ctlByPassMode;

    public PermissionByPass()
    {
        super(PermissionType.ByPass);
    }

    @Override
    public boolean equals(Object o)
    {
        // The base check still compares the inherited control before the two bypass fields are
        // compared.
        boolean isEq = this.equalsBase(PermissionByPass.class, o);
        if (isEq)
        {
            PermissionByPass that = (PermissionByPass)o;
            isEq = this.ctlByPass == that.ctlByPass
                    && this.ctlByPassMode == that.ctlByPassMode;
        }
        return isEq;
    }

    @Override
    public void readJson(JsonReader in) throws IOException
    {
        in.beginObject();
        String key;
        while(in.hasNext())
        {
            key = in.nextName();
            if ("ctl".equals(key))
            {
                this.ctlByPass = PermissionControl.valueOfJson(in.nextInt());
            }
            else if ("mode".equals(key))
            {
                this.ctlByPassMode = in.nextInt();
            }
            else
            {
                in.skipValue();
            }
        }
        in.endObject();
    }

    @Override
    public String toString()
    {
        // Lists the base control first and then ctlByPass, both under a "ctl" label.
        return super.toString() + "\tctl:" + this.ctlByPass
                + "\tmode:"+this.ctlByPassMode;
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject root = new JSONObject();
        try
        {
            root.put("ctl", this.ctlByPass.value);
            root.put("mode", this.ctlByPassMode);
            return root;
        }
        catch (Throwable th)
        {
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel out)
    {
        // Writes only the type, so the bypass control takes the control slot in the parcel.
        super.writeToParcel2(out);
        out.writeInt(this.ctlByPass.value);
        out.writeInt(this.ctlByPassMode);

    }
}
