package com.suite.lark.platform.component.storage.provider

import android.content.Context
import android.content.SharedPreferences

/** The app's key-value storage: each named store is kept in the app's private preferences. */
class KvStorageProvider private constructor(private val context: Context) {
    fun open(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        @JvmStatic
        fun provide(context: Context): KvStorageProvider = KvStorageProvider(context.applicationContext)
    }
}
