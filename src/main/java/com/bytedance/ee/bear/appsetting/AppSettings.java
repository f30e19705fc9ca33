package com.bytedance.ee.bear.appsetting;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ss.android.lark.utils.LarkContext;

/**
 * The server's settings as the docs module reads them: each a JSON value under its key in the
 * app's "app_settings" preferences (see SettingManager). A key that is absent or does not parse
 * reads as the caller's default.
 */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public static AppSettings get() {
        return INSTANCE;
    }

    /** The parsed value (a Number, Boolean, String, or JSON object or array), else defaultValue. */
    public Object get(String key, Object defaultValue) {
        Context context = LarkContext.getApplication();
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        String json = preferences.getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        try {
            Object value = JSON.parse(json);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key, defaultValue);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** A feature switch: on only when the setting is true. */
    public boolean isEnabled(String key) {
        return getBoolean(key, false);
    }
}
