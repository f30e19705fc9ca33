package com.ss.android.lark.mail.impl.utils

import android.os.SystemClock

/** Drops a second tap on the same action within half a second of the first. */
object FastClickHelper {
    private const val INTERVAL_MS = 500L
    private val lastClicks = HashMap<FastClickKey, Long>()

    enum class FastClickKey { PRELOAD_SETTING_SAVE_ACTION }

    /** True when the action was tapped less than half a second ago; else the tap is recorded. */
    @JvmStatic
    @Synchronized
    fun isFastClick(key: FastClickKey): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[key]
        if (last != null && now - last < INTERVAL_MS) return true
        lastClicks[key] = now
        return false
    }

    /** Forgets the taps, so the next one goes through. */
    @JvmStatic
    @Synchronized
    fun reset() = lastClicks.clear()
}
