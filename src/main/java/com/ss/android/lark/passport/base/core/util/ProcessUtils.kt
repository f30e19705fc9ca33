package com.ss.android.lark.passport.base.core.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    /** This process's name, from the running processes; the package name when it is not listed. */
    @JvmStatic
    fun getProcessName(context: Context): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        @Suppress("DEPRECATION")
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
            ?: context.packageName
    }
}
