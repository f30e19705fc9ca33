/*
 * Turns clipboard control on or off by sending a one-entry map, "UUClipboardEnabled" to a boxed
 * boolean, through the inherited setPushControl under this module's type value.
 */
package com.ixvitro.engine.app.sdk.module;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.b.b_2;

import java.util.HashMap;

/**
 * <p/>
 * 剪贴板模块操作类。
 */
public class ZModuleClipboard extends ZModule
{
    static {
        Covode.recordClassIndex(194335);
    }

    /**
     * Reports the map to the collection monitor before putting the entry.
     */
    public static Object hashMapPut(HashMap map, Object key, Object value)
    {
        b_2.a(null, map);
        return map.put(key, value);
    }

    @Override
    public TModuleType getType()
    {
        return TModuleType.Clipboard;
    }
    
    public void setClipboardControlEnabled(boolean enabled)
    {
        HashMap<String, Object> content = new HashMap<String, Object>();
        // The put goes through hashMapPut, which passes the map to b_2.a before inserting.
        hashMapPut(content, "UUClipboardEnabled", enabled);
        setPushControl(getType().getValue(), content);
    }
}
