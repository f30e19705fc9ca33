/*
 * Parses and serializes the global config document: a root object whose content holds a version, a
 * description and a global object mapping type names to config items. parseJson walks down to
 * content, parseContent reads its fields, and parseGlobal rebuilds the item map through
 * GlobalConfigParser. toString writes the same nesting back out.
 */
package com.gardatia.sandbox.controller.control.app.config;

import android.util.JsonReader;

import com.android.sandbox.controller.UUSandboxLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;

public class AppGlobalConfigStrategy
{
    private String desc;
    private Integer version;

    /**
     * Holds only items that passed isValid, at most one per type; a later entry of the same type
     * replaces an earlier one.
     */
    private final EnumMap<GlobalConfigType, AppGlobalConfigBase> mItemMap = new EnumMap<>(GlobalConfigType.class);

    /**
     * Returns null rather than a partly filled object when any parse step throws.
     */
    public static AppGlobalConfigStrategy createGlobalStrategy(String json)
    {
        AppGlobalConfigStrategy s = null;
        try
        {
            s = new AppGlobalConfigStrategy();
            s.parseJson(json);
        }
        catch (Throwable t)
        {
            UUSandboxLog.logThrowable("AppGlobalConfigStrategy", t);
            return null;
        }

        return s;
    }

    public AppGlobalConfigBase getConfig(GlobalConfigType type)
    {
        return mItemMap.get(type);
    }

    /**
     * Returns the live map, so changes made by a caller alter this strategy.
     */
    public EnumMap<GlobalConfigType, AppGlobalConfigBase> getItemMap()
    {
        return mItemMap;
    }

    public synchronized Integer getVersion()
    {
        return version;
    }

    /**
     * Expects the reader to be at the content object; unknown keys are skipped so the reader stays
     * in step with the document.
     */
    public void parseContent(JsonReader reader) throws IOException
    {
        reader.beginObject();
        while (reader.hasNext())
        {
            String key = reader.nextName();
            if ("ver".equals(key))
            {
                this.version = reader.nextInt();
            }
            else if ("desc".equals(key))
            {
                this.desc = reader.nextString();
            }
            else if ("global".equals(key))
            {
                parseGlobal(reader);
            }
            else
            {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * The map is cleared first, so a second global object replaces the items instead of adding to
     * them. Types without a parser have their value skipped here; items that parsed but fail
     * isValid are dropped, their value already consumed by readJson.
     */
    public void parseGlobal(JsonReader reader) throws IOException
    {
        reader.beginObject();
        mItemMap.clear();
        while (reader.hasNext())
        {
            String key = reader.nextName();

            AppGlobalConfigBase item = GlobalConfigParser.parseJson(GlobalConfigType.getType(key), reader);
            if (null == item)
            {
                reader.skipValue();
                continue;
            }

            if (item.isValid())
                this.mItemMap.put(item.type, item);
        }
        reader.endObject();
    }

    /**
     * Only the content key is read; the reader is closed in every case and errors from close are
     * ignored.
     */
    public void parseJson(String content) throws IOException
    {
        JsonReader reader = null;
        try
        {
            reader = new JsonReader(new StringReader(content));
            reader.beginObject();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                if ("content".equals(key))
                {
                    parseContent(reader);
                }
                else
                {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Throwable ignored)
                {
                }
            }
        }
    }

    public synchronized void setVersion(Integer version)
    {
        this.version = version;
    }

    /**
     * Puts items under global keyed by each type's _res, and ver, desc and global under content
     * under the root; a null version or description leaves its key out, and null is returned if
     * building the JSON throws.
     */
    @Override
    public String toString()
    {
        try
        {
            JSONObject content = new JSONObject();
            content.put("ver", version);
            content.put("desc", desc);

            JSONObject g = new JSONObject();
            for (Map.Entry<GlobalConfigType, AppGlobalConfigBase> e : mItemMap.entrySet())
            {
                AppGlobalConfigBase item = e.getValue();
                JSONObject config = item.writeJson();
                g.put(e.getKey()._res, config);
            }

            content.put("global", g);

            JSONObject root = new JSONObject();
            root.put("content", content);

            return root.toString();
        }
        catch (Throwable t)
        {
            UUSandboxLog.logThrowable("AppGlobalConfigStrategy", t);

        }

        return null;
    }
}
