package com.ss.android.lark.applock

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.sdk.SdkCore
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.applock.util.AppLockSpHelper
import com.ss.android.lark.featuregating.FeatureGatingModule

/** The user's app-lock setting: on or off, and the hash of the lock code. */
data class LockData(val enable: Boolean, val pinData: String?)

/** Where the app lock keeps its data: on the device, and in lean mode on the server first. */
class LockStore internal constructor() {
    /** Lean mode keeps the lock code on the server, so it follows the user to other devices. */
    fun isLeanModeEnabled(): Boolean =
        FeatureGatingModule.getFeatureGatingService().isEnable("lark.security.app_lock.lean_mode")

    fun getLockData(): LockData {
        val sp = AppLockSpHelper.get()
        return LockData(sp.getBoolean(KEY_ENABLE, false), sp.getString(KEY_PIN, null))
    }

    fun setLockData(data: LockData) {
        AppLockSpHelper.get().putBoolean(KEY_ENABLE, data.enable)
        AppLockSpHelper.get().putString(KEY_PIN, data.pinData)
    }

    /** Saves the setting on the server (the client core); the callback hears whether it was kept. */
    fun saveLockData(enable: Boolean, pinHash: String, callback: IGetDataCallback<Boolean>) {
        try {
            SdkCore.getInstance().send(Command.SET_APP_LOCK_DATA, "$enable:$pinHash".toByteArray())
            callback.onSuccess(true)
        } catch (e: Exception) {
            callback.onError(ErrorResult(-1, e.message, e.message))
        }
    }

    private companion object {
        const val KEY_ENABLE = "lock_data_enable"
        const val KEY_PIN = "lock_data_pin"
    }
}

class AppLockDataService internal constructor() {
    private val store = LockStore()

    fun lockStore(): LockStore = store
}

class AppLockManager private constructor() {
    private val dataService = AppLockDataService()

    fun dataService(): AppLockDataService = dataService

    companion object {
        private val INSTANCE = AppLockManager()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
