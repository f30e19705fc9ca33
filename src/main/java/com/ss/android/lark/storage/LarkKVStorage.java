package com.ss.android.lark.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.utils.LarkContext;

/** A named key-value store in the app's preferences, per user or for the whole app. */
public class LarkKVStorage {
    private final SharedPreferences preferences;

    private LarkKVStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static LarkKVStorage getStorage(KVStorageConfig config, boolean perUser) {
        String name = "kv_" + config.getName() + (perUser ? "_user_" + UserSessions.getDefaultSession().getUserId() : "");
        return new LarkKVStorage(LarkContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
