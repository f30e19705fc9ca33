package com.ss.android.lark.applock.model

import com.ss.android.lark.applock.AppLockManager
import com.ss.android.lark.applock.util.PinHasher
import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in user's app lock: whether it is on, and the check of an entered code. */
@Singleton
class AppLockModel @Inject constructor() {
    private val store get() = AppLockManager.instance().dataService().lockStore()

    fun getUserLockDataEnable(): Boolean = store.getLockData().enable

    /** True when the digits entered hash to the saved code. */
    fun verifyPin(pin: List<Int>): Boolean {
        val saved = store.getLockData().pinData ?: return false
        return PinHasher.hash(pin) == saved
    }
}
