package com.ss.android.lark.abtest.api.experiment

import android.content.Context
import com.google.gson.Gson
import com.ss.android.lark.utils.LarkContext
import java.util.concurrent.ConcurrentHashMap

/**
 * An A/B experiment whose value the experiment service delivers as JSON under its key in the
 * "ab_experiments" preferences. A sticky experiment keeps the value it first read for the rest of
 * the process; a missing value reads as null.
 */
abstract class AbExperimentBase<T> {
    abstract fun getLarkExperimentInfo(): LarkExperimentInfo

    abstract fun isSticky(): Boolean

    abstract fun getDefault(): T

    /** The delivered value, or null when none is there or it does not read as the default's type. */
    @Suppress("UNCHECKED_CAST")
    fun getValue(): T? {
        val key = getLarkExperimentInfo().key
        if (isSticky() && STICKY.containsKey(key)) return STICKY[key] as T?
        val json = LarkContext.getApplication()?.getSharedPreferences("ab_experiments", Context.MODE_PRIVATE)?.getString(key, null)
        val value = try {
            json?.let { GSON.fromJson(it, getDefault()!!::class.java) as T }
        } catch (e: Exception) {
            null
        }
        if (isSticky() && value != null) STICKY[key] = value
        return value
    }

    private companion object {
        val GSON = Gson()
        val STICKY = ConcurrentHashMap<String, Any>()
    }
}
