/*
 * Models Bluetooth control through a separate "use" control; the base control is derived from it
 * rather than read from JSON. readJson and setControlUse both end with fixControl, which sets the
 * base control to Forbidden when the use control is active and to Allow otherwise. JSON carries
 * only "use", and the parcel carries the type followed by the use control instead of the base
 * control.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * model<br/>
 */
public class PermissionBluetooth extends PermissionBase
{
    /**
     * Starts at Allow. The base control keeps its own Allow default until fixControl first runs.
     */
    private PermissionControl ctlUse = PermissionControl.Allow;

    public PermissionBluetooth()
    {
        super(PermissionType.Bluetooth);
    }

    /**
     * Derives the base control from the "use" control.
     */
    private void fixControl()
    {
        // Must run after every change to ctlUse so the two stay consistent, because equalsBase
        // compares the derived base control.
        if (ctlUse.isActive())
        {
            super.setControl(PermissionControl.Forbidden);
        }
        else
        {
            super.setControl(PermissionControl.Allow);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (!super.equalsBase(PermissionBluetooth.class, o))
        {
            return false;
        }
        PermissionBluetooth e = (PermissionBluetooth) o;
        return this.ctlUse == e.ctlUse;
    }

    public PermissionControl getControlUse()
    {
        return this.ctlUse;
    }

    @Override
    public void readJson(JsonReader in) throws IOException
    {
        in.beginObject();
        String key;
        while(in.hasNext())
        {
            key = in.nextName();
            // A "ctl" key falls into the skip branch here, since the base control is always
            // derived.
            if ("use".equals(key))
            {
                this.ctlUse = PermissionControl.valueOfJson(in.nextInt());
            }
            else
            {
                in.skipValue();
            }
        }
        in.endObject();
        fixControl();
    }

    public void setControlUse(PermissionControl e)
    {
        this.ctlUse = e;
        fixControl();
    }

    @Override
    public String toString()
    {
        // Output shows only the use control, not the derived base control.
        StringBuilder builder = new StringBuilder();
        builder.append("use:");
        builder.append(ctlUse);
        builder.append("\t");
        return builder.toString();
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject root = new JSONObject();
        try
        {
            root.put("use", this.ctlUse.value);
            return root;
        }
        catch (Throwable e)
        {
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel out)
    {
        super.writeToParcel2(out);
        out.writeInt(this.ctlUse.value);
    }
}
