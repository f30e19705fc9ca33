package com.ss.android.lark.applock.state

import com.ss.android.lark.applock.util.AppLockSpHelper

/**
 * Whether the app lock is on, and whether the app is locked now: it locks when it goes to the
 * background with the lock on, and unlocks when the right code is entered.
 */
object AppLockStateManager {
    private const val KEY_ENABLED = "app_lock_enabled"

    @Volatile
    var isLocked = false
        private set

    @JvmStatic
    fun setLockEnabled(enabled: Boolean) {
        AppLockSpHelper.get().putBoolean(KEY_ENABLED, enabled)
        if (!enabled) isLocked = false
    }

    @JvmStatic
    fun isLockEnabled(): Boolean = AppLockSpHelper.get().getBoolean(KEY_ENABLED, false)

    /** Locks the app when the lock is on. */
    @JvmStatic
    fun lock() {
        if (isLockEnabled()) isLocked = true
    }

    /** The app is unlocked: the code was entered, or it was just set. */
    @JvmStatic
    fun clearLock() {
        isLocked = false
    }
}
