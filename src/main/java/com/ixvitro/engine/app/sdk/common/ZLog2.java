/*
 * Gates error-level logging behind a static level that starts at 0, so nothing is written until
 * setLevel receives 16 or more.
 */
package com.ixvitro.engine.app.sdk.common;

import android.util.Log;

import com.bytedance.covode.number.Covode;

public class ZLog2 {
    static
    {
        Covode.recordClassIndex(194326);
    }

    private static int level = 0;
    
    public static void setLevel(int level) {
        ZLog2.level = level;
    }
    
    public static void logMessage(String tag, String msg)
    {
        if (16 <= level)
        {
            Log.e(tag, (msg == null ? "(null)" : msg));
        }
    }
    
    public static void logException(String tag, Throwable e)
    {
        if (16 <= level)
        {
            Log.e(tag, "", e);
        }
    }
}
