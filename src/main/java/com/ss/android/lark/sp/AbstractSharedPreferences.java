package com.ss.android.lark.sp;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/** A named preferences store of the app; each subclass names its file. */
public abstract class AbstractSharedPreferences {
    protected abstract SharedPreferences getSharedPreferences();

    public int getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        getSharedPreferences().edit().putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    /** Stores value as its JSON text. */
    public void putJSONObject(String key, Object value) {
        putString(key, value == null ? null : JSON.toJSONString(value));
    }
}
