package com.ss.android.lark.alchemy.emm.util;

import android.content.Context;
import android.util.Log;

/** The application context the EMM client runs in, and its own log. */
public final class EmmContextHolder {
    private static volatile Context sContext;

    private EmmContextHolder() {
    }

    public static void saveContext(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }

    /** The EMM log is written while the app is debuggable. */
    public static boolean isLogEnabled() {
        Context context = sContext;
        return context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void writeLog(String line) {
        Log.i("EMM", line);
    }
}
