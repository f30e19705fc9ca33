package com.ss.android.lark.widget

import android.content.Context
import com.ss.android.lark.utils.LarkContext

/** Keeps each table's scroll offsets (as JSON) under the table's key, across pages and starts. */
class ScrollProcessStorage private constructor() {
    private val prefs by lazy {
        LarkContext.getApplication().getSharedPreferences("table_scroll_process", Context.MODE_PRIVATE)
    }

    fun readScrollProcessSetting(key: String): String? = prefs.getString(key, null)

    fun saveScrollProcessSetting(key: String, json: String) {
        prefs.edit().putString(key, json).apply()
    }

    companion object {
        private val INSTANCE = ScrollProcessStorage()

        @JvmStatic
        fun getInstance(): ScrollProcessStorage = INSTANCE
    }
}
