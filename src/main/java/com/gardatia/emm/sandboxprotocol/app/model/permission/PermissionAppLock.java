/*
 * Holds app-lock settings for one permission alongside the base control: a level bitmask, screen
 * colors, font size, lock text, flags and a lock time. readJson takes the base "ctl" key and hands
 * the nested "act" object to readAct. writeJson rebuilds the same shape, and writeToParcel appends
 * the fields after the base type and control. The lock class and action are static and shared by
 * every instance; they go only into the parcel, not into JSON or equals.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * model
 */
public class PermissionAppLock extends PermissionBase
{
    /**
     * Bitmask read from "act". Any positive value makes the lock valid when the control is
     * Forbidden, and bit 4 marks a customized lock. For example, level 5 is both valid and
     * customized, while level 1 is valid only.
     */
    private int level = 1;

    /**
     * Colors are packed ARGB ints, and JSON carries them as hex text, so 0xFF333333 is written as
     * "ff333333". The default here, Color.WHITE, is written as "ffffffff".
     */
    private int bgColor = Color.WHITE;

    private int fontSize = 20;

    private int fontColor = 0xFF333333;

    private int errorFontColor = 0xFFF4333C;

    private int iconColor = 0xFF4EA1FF;

    private int errorIconColor = 0xFFF4333C;

    /**
     * Returned by getCustomizedInternalTime and stored under the JSON key "lock_time".
     */
    private int lockTime = 60;

    private String text = "";

    /**
     * Bit 0 selects recording time individually. Other bits are kept and round-tripped unchanged.
     */
    private int flags;

    /**
     * Static, so one value is shared by all instances. The setters store null in place of an empty
     * string.
     */
    private static String sAppLockClass;
    private static String sAppLockAction;

    public PermissionAppLock()
    {
        super(PermissionType.AppLock);
    }

    public static String getAppLockAction()
    {
        return sAppLockAction;
    }

    public static String getAppLockClass()
    {
        return sAppLockClass;
    }

    /**
     * Reads the "act" object; colors are given as hex strings.
     */
    private void readAct(JsonReader in) throws IOException
    {
        // Fields are not reset first, so a key missing from "act" leaves its default or earlier
        // value in place.
        in.beginObject();
        String key;
        try
        {
            while(in.hasNext())
            {
                key = in.nextName();

                if ("level".equals(key))
                {
                    level = in.nextInt();
                }
                else if ("bgcolor".equals(key))
                {
                    String hex = in.nextString();
                    // An empty string is ignored and the color keeps its prior value; the other
                    // color keys follow the same rule.
                    if (!TextUtils.isEmpty(hex))
                    {
                        // Parsed as a long because eight hex digits can exceed the int range, and
                        // the cast keeps the low 32 bits. For example, "FF333333" parses to
                        // 4281545523, which becomes the int 0xFF333333.
                        bgColor = (int) Long.parseLong(hex, 16);
                    }
                }
                else if ("fsize".equals(key))
                {
                    fontSize = in.nextInt();
                }
                else if ("fcolor".equals(key))
                {
                    String hex = in.nextString();
                    if (!TextUtils.isEmpty(hex))
                    {
                        fontColor = (int) Long.parseLong(hex, 16);
                    }
                }
                else if ("efcolor".equals(key))
                {
                    String hex = in.nextString();
                    if (!TextUtils.isEmpty(hex))
                    {
                        errorFontColor = (int) Long.parseLong(hex, 16);
                    }
                }
                else if ("icolor".equals(key))
                {
                    String hex = in.nextString();
                    if (!TextUtils.isEmpty(hex))
                    {
                        iconColor = (int) Long.parseLong(hex, 16);
                    }
                }
                else if ("eicolor".equals(key))
                {
                    String hex = in.nextString();
                    if (!TextUtils.isEmpty(hex))
                    {
                        errorIconColor = (int) Long.parseLong(hex, 16);
                    }
                }
                else if ("text".equals(key))
                {
                    text = in.nextString();
                }
                else if ("flags".equals(key))
                {
                    flags = in.nextInt();
                }
                else if ("lock_time".equals(key))
                {
                    lockTime = in.nextInt();
                }
                else
                {
                    // Unknown keys are skipped so that extra fields do not break parsing.
                    in.skipValue();
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        in.endObject();
    }

    public static void setAppLockAction(String appLockAction)
    {
        PermissionAppLock.sAppLockAction = TextUtils.isEmpty(appLockAction) ? null : appLockAction;
    }

    public static void setAppLockClass(String appLockClass)
    {
        PermissionAppLock.sAppLockClass = TextUtils.isEmpty(appLockClass) ? null : appLockClass;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!super.equalsBase(PermissionAppLock.class, o))
        {
            return false;
        }
        PermissionAppLock e = (PermissionAppLock) o;
        // Compares every instance field, treating a null text and an empty text alike. The static
        // class and action are not part of equality.
        return level == e.level
                && bgColor == e.bgColor
                && fontSize == e.fontSize
                && fontColor == e.fontColor
                && errorFontColor == e.errorFontColor
                && iconColor == e.iconColor
                && errorIconColor == e.errorIconColor
                && flags == e.flags
                && lockTime == e.lockTime
                && strEquals(text, e.text);
    }

    public int getCustomizedInternalTime()
    {
        return lockTime;
    }

    public boolean isAppLockValid()
    {
        return super.isActiveForbidden() && (level > 0);
    }

    public boolean isCustomizedAppLock()
    {
        return (level & 4) > 0;
    }

    public boolean isRecordTimeIndividually()
    {
        return (flags & 0x01) > 0;
    }

    @Override
    public void readJson(JsonReader in) throws IOException
    {
        in.beginObject();
        String key;
        while(in.hasNext())
        {
            key = in.nextName();
            // readBaseJson consumes the value only for "ctl". Every other key falls through with
            // its value still unread, so it must be handled or skipped below.
            if (super.readBaseJson(in, key))
            {
                continue;
            }
            else if ("act".equals(key))
            {
                readAct(in);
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
        return super.toString()
                + "\tlevel:" + level
                + "\tbgcolor:" + Integer.toHexString(bgColor)
                + "\tfsize:" + fontSize
                + "\tfcolor:" + Integer.toHexString(fontColor)
                + "\tefcolor:" + Integer.toHexString(errorFontColor)
                + "\ticolor:" + Integer.toHexString(iconColor)
                + "\teicolor:" + Integer.toHexString(errorIconColor)
                + "\tflags:" + Integer.toHexString(flags)
                + "\tlock_time:" + lockTime
                + "\ttext:" + text;
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject act;
        JSONObject root = new JSONObject();
        try
        {
            super.writeBaseJson(root);

            act = new JSONObject();
            act.put("level", level);
            // Integer.toHexString gives lowercase digits without leading zeros, and readAct parses
            // that text back to the same int.
            act.put("bgcolor", String.valueOf(Integer.toHexString(bgColor)));
            act.put("fsize", fontSize);
            act.put("fcolor", String.valueOf(Integer.toHexString(fontColor)));
            act.put("efcolor", String.valueOf(Integer.toHexString(errorFontColor)));
            act.put("icolor", String.valueOf(Integer.toHexString(iconColor)));
            act.put("eicolor", String.valueOf(Integer.toHexString(errorIconColor)));
            act.put("text", text);
            act.put("flags", flags);
            act.put("lock_time", lockTime);

            root.put("act",act);

            return root;
        }
        catch (Throwable th)
        {
            // Any failure while building the JSON is reported as an IllegalStateException.
            throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel out)
    {
        // Parcel fields carry no names, so the order is the layout: base type and control first,
        // then these fields exactly as written. Reordering them changes what a reader sees.
        super.writeToParcel(out);
        out.writeInt(level);
        out.writeInt(bgColor);
        out.writeInt(fontSize);
        out.writeInt(fontColor);
        out.writeInt(errorFontColor);
        out.writeInt(iconColor);
        out.writeInt(errorIconColor);
        ProtocolWrapper.writeCString(out, text);
        // The static class and action are written into the parcel of every instance.
        ProtocolWrapper.writeCString(out, sAppLockClass);
        ProtocolWrapper.writeCString(out, sAppLockAction);
        out.writeInt(flags);
        out.writeInt(lockTime);
    }
}
