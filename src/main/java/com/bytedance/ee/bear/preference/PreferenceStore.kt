package com.bytedance.ee.bear.preference

import android.content.SharedPreferences
import com.suite.lark.platform.component.storage.provider.KvStorageProvider

/** A named key-value store of strings and booleans. */
class PreferenceStore(name: String, storage: KvStorageProvider) {
    private val preferences: SharedPreferences = storage.open(name)

    fun get(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    fun get(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun put(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun edit(): SharedPreferences.Editor = preferences.edit()
}
