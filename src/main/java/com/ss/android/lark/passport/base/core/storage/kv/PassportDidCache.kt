package com.ss.android.lark.passport.base.core.storage.kv

import android.content.Context
import android.content.SharedPreferences
import com.ss.android.lark.utils.LarkContext

/** The passport's key-value stores of device ids and their flags, one preferences file each. */
class PassportDidCache private constructor(private val prefs: SharedPreferences) {
    fun put(key: String, value: Any?) {
        val edit = prefs.edit()
        when (value) {
            null -> edit.remove(key)
            is Boolean -> edit.putBoolean(key, value)
            is Int -> edit.putInt(key, value)
            is Long -> edit.putLong(key, value)
            else -> edit.putString(key, value.toString())
        }
        edit.commit()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).commit()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun getString(key: String, def: String?): String? = prefs.getString(key, def)

    fun clear() {
        prefs.edit().clear().commit()
    }

    companion object {
        @JvmStatic
        fun getDefault(): PassportDidCache = open("", "passport_did_cache")

        /** The store of the name under the folder id; the same id and name open the same store. */
        @JvmStatic
        fun open(id: String, name: String): PassportDidCache {
            val file = (name + "_" + id.hashCode().toUInt().toString(16)).take(60)
            return PassportDidCache(LarkContext.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE))
        }
    }
}
