package com.norriren.component.safemode.v2.crash

import com.norriren.component.safemode.v2.sandbox.SandboxCleaner

/** Records a crash of the safe mode page itself, so the next start knows the repair failed. */
object CrashRecovery {
    @Volatile
    private var initialized = false

    @JvmStatic
    @Synchronized
    fun initialize() {
        if (initialized) return
        initialized = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            SandboxCleaner.putString("safe_mode_last_crash", error.toString())
            previous?.uncaughtException(thread, error)
        }
    }
}
