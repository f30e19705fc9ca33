/*
 * Maps a global config type to a fresh item of the matching class and fills it from the reader.
 * Clipboard and Sdp are the only types with items; any other type returns null without reading,
 * leaving the value for the caller to skip.
 */
package com.gardatia.sandbox.controller.control.app.config;

import android.util.JsonReader;

import com.gardatia.sandbox.controller.control.app.config.sub.ClipboardConfig;
import com.gardatia.sandbox.controller.control.app.config.sub.SdpConfig;

import java.io.IOException;

public class GlobalConfigParser
{

    private static AppGlobalConfigBase createItem(GlobalConfigType type)
    {
        switch (type)
        {
            case Clipboard:
            {
                return new ClipboardConfig();
            }
            case Sdp:
            {
                return new SdpConfig();
            }
            default:
                return null;
        }
    }

    public static AppGlobalConfigBase parseJson(GlobalConfigType type, JsonReader reader) throws IOException
    {
        AppGlobalConfigBase item = createItem(type);
        if (null != item)
        {
            item.readJson(reader);
        }

        return item;
    }

}
