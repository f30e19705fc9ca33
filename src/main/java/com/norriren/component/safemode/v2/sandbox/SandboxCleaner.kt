package com.norriren.component.safemode.v2.sandbox

import android.content.Context
import android.content.SharedPreferences
import com.ss.android.lark.utils.LarkContext
import java.io.File

/**
 * Deletes the app's data folders for the safe mode, and keeps the safe mode's own few states
 * (in preferences written at once, so a kill right after loses nothing).
 */
object SandboxCleaner {
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        prefs = context.getSharedPreferences("safe_mode_sandbox", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun release() {
        prefs = null
    }

    private fun store(): SharedPreferences = prefs ?: LarkContext.getApplication().also { init(it) }.let { prefs!! }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        store().edit().putBoolean(key, value).commit()
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        store().edit().putString(key, value).commit()
    }

    /** Deletes what the folder holds, and the folder; false when something stayed. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = !file.exists() || file.deleteRecursively()

    /** Deletes the folder's content; a null or missing folder is left alone. */
    @JvmStatic
    fun deleteDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
