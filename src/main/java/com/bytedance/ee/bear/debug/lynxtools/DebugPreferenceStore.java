package com.bytedance.ee.bear.debug.lynxtools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.utils.LarkContext;

/** The docs debug switches and values, kept in the "docs_debug" preferences. */
public final class DebugPreferenceStore {
    private DebugPreferenceStore() {
    }

    private static SharedPreferences preferences() {
        return LarkContext.getApplication().getSharedPreferences("docs_debug", Context.MODE_PRIVATE);
    }

    /** The stored value of the default's type, else the default. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences preferences = preferences();
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defaultValue));
        }
        return (T) preferences.getString(key, String.valueOf(defaultValue));
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
