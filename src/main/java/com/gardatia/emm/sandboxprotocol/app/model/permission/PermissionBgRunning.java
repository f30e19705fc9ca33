/*
 * Models background-running limits as two integer times, read from "time_bg" and "time_lock"
 * alongside the base "ctl" and written back under the same keys. Both times default to 0. The
 * inherited parcel form writes only the type and control, so the times are not parceled.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * model<br/>
 */
public class PermissionBgRunning extends PermissionBase
{
    private int timeBg;

    private int timeLock;

    public PermissionBgRunning()
    {
        super(PermissionType.Bg_Running);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!super.equalsBase(PermissionBgRunning.class, o))
        {
            return false;
        }
        PermissionBgRunning e = (PermissionBgRunning) o;
        // Adds both times to the base control check.
        return timeBg == e.timeBg
                && timeLock == e.timeLock;
    }

    public int getBgTime()
    {
        return this.timeBg;
    }

    public int getLockTime()
    {
        return this.timeLock;
    }

    /**
     * Background control.
     * @return {@code true} is effective, otherwise {@code false}
     */
    public boolean isBgControl()
    {
        // Needs an active control and at least one non-negative time. For example, timeBg -1 with
        // timeLock 30 gives true, both -1 gives false, and the default zeros give true whenever
        // the control is active.
        return isActive() && (timeBg >= 0 || timeLock >= 0);
    }

    @Override
    public void readJson(JsonReader in) throws IOException
    {
        in.beginObject();
        String key;
        while(in.hasNext())
        {
            key = in.nextName();
            // Keys other than "ctl", "time_bg" and "time_lock" are skipped. Times missing from the
            // JSON keep their current values.
            if (super.readBaseJson(in, key))
            {
                continue;
            }
            else if ("time_bg".equals(key))
            {
                timeBg = in.nextInt();
            }
            else if ("time_lock".equals(key))
            {
                timeLock = in.nextInt();
            }
            else
            {
                in.skipValue();
            }
        }
        in.endObject();
    }

    public void setBgTime(int timeBg)
    {
        this.timeBg = timeBg;
    }

    public void setLockTime(int timeLock)
    {
        this.timeLock = timeLock;
    }

    @Override
    public String toString()
    {
        return super.toString() + "\ttime_bg:" + timeBg
                + "\ttime_lock:" + timeLock;
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject root = new JSONObject();
        try
        {
            super.writeBaseJson(root);
            root.put("time_bg", timeBg);
            root.put("time_lock", timeLock);
            return root;
        }
        catch (Throwable th)
        {
            throw new IllegalStateException();
        }
    }
}
