package com.ss.android.lark.browser.utils;

import com.ss.android.lark.storage.KVStorageConfig;
import com.ss.android.lark.storage.LarkKVStorage;

/** The browser's key-value store, per user or for the whole app. */
public final class BrowserKVUtils {
    private static final KVStorageConfig CONFIG = new KVStorageConfig("browser");

    private BrowserKVUtils() {
    }

    public static boolean getBoolean(String key, boolean defaultValue, boolean perUser) {
        return LarkKVStorage.getStorage(CONFIG, perUser).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        LarkKVStorage.getStorage(CONFIG, true).putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        LarkKVStorage.getStorage(CONFIG, true).putString(key, value);
    }
}
