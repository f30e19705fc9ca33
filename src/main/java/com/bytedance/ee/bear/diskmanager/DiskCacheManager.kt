package com.bytedance.ee.bear.diskmanager

import android.content.Context
import com.ss.android.lark.utils.LarkContext

/** The docs module's small on-disk stores: one key-value repo per scene. */
object DiskCacheManager {
    @JvmStatic
    fun getKvRepo(scene: String): KvRepo = KvRepo(scene)

    @JvmStatic
    fun getKV(scene: String): KvRepo = getKvRepo(scene)

    /** The scene's store; one file serves all processes here, so the flag changes nothing. */
    @JvmStatic
    fun getStorage(scene: String, multiProcess: Boolean): KvRepo = getKvRepo(scene)

    class KvRepo internal constructor(scene: String) {
        private val preferences = LarkContext.getApplication().getSharedPreferences("docs_kv_$scene", Context.MODE_PRIVATE)

        fun allKeys(): Set<String> = preferences.all.keys

        fun getString(key: String): String? = preferences.getString(key, null)

        fun putString(key: String, value: String?) {
            preferences.edit().putString(key, value).apply()
        }

        fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? = preferences.getStringSet(key, defaultValue)

        fun putStringSet(key: String, value: Set<String>?) {
            preferences.edit().putStringSet(key, value?.let { HashSet(it) }).apply()
        }

        fun clear() {
            preferences.edit().clear().apply()
        }
    }
}
