package com.ss.android.lark.framework.assembly.logger

import android.content.Context
import com.ss.android.lark.log.Log

/** The start task of the log: it opens the process's log with its name and version. */
class InitLogTask {
    fun getTaskName() = "InitLogTask"

    fun execute(context: Context?) {
        val app = context ?: return
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        Log.i("LarkLog", "log ready: ${app.packageName} $version, pid ${android.os.Process.myPid()}")
    }
}
