package com.ss.android.vc.common.storage

import android.content.Context
import com.ss.android.lark.utils.LarkContext

/** The meeting module's device-local settings, kept in one preferences file. */
class LocalSettingsStore private constructor() {
    private val prefs by lazy { LarkContext.getApplication().getSharedPreferences("vc_local_settings", Context.MODE_PRIVATE) }

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        private val INSTANCE = LocalSettingsStore()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
