package com.ss.android.lark.alchemy.emm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The EMM client's stored user id and token. The token sits in the app's private preferences
 * file named by prefKey (the platform keeps it out of other apps' reach).
 */
public final class EmmPrefsStore {
    private static final String PREFS = "emm_prefs";

    private EmmPrefsStore() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static long getUserId(Context context) {
        return prefs(context, PREFS).getLong("user_id", 0L);
    }

    public static void setUserId(Context context, long userId) {
        prefs(context, PREFS).edit().putLong("user_id", userId).apply();
    }

    public static String getSecureString(Context context, String prefKey, String key) {
        return prefs(context, prefKey).getString(key, null);
    }

    public static void putSecureString(Context context, String prefKey, String key, String value) {
        prefs(context, prefKey).edit().putString(key, value).apply();
    }
}
