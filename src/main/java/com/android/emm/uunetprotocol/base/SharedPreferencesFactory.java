package com.android.emm.uunetprotocol.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the sandbox controller's preference files by name, private to the app.
 */
public class SharedPreferencesFactory {
    private static final String DEFAULT_NAME = "uu_sandbox_pref";

    /**
     * The controller's shared default file (e.g. the database key and the debug prompt flag).
     */
    public static SharedPreferences getPreferences(Context context) {
        return getPreferences(context, DEFAULT_NAME);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
