/*
 * Decides whether device-identity clearing must run after the app reports a machine migration, and
 * records its outcome. The migrate switch, the install-time switch and a retry counter live in the
 * private SharedPreferences "passport_device_sp". The "has_clear" flag lives in a PassportDidCache
 * store opened on the app's inner file path. needMigrate combines all of them. markClear, called
 * by DeviceIDProcessActivity after clearing, sets the flag, and markNewMachineNeedClear removes it
 * and zeroes the counter.
 */
package com.ss.lark.android.passport.biz.feature.deviceid

import android.content.Context
import android.content.SharedPreferences
import com.norriren.framework.utils.FileUtils
import com.ss.android.lark.applogbridge.AppLogProxy
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.base.core.storage.kv.PassportDidCache
import com.ss.android.lark.utils.LarkContext
import kotlin.jvm.JvmStatic

/**
 * 设备迁移后清理设备标识的检测
 */
object DeviceIdCheck {
    /**
     * The preferences are opened on first use, which needs LarkContext's application to be
     * available by then.
     */
    private val spLazy = kotlin.lazy {  LarkContext.getApplication().getSharedPreferences("passport_device_sp", Context.MODE_PRIVATE)}

    /**
     * This is an in-memory copy that only needMigrate updates, so isUseInstallTime returns false
     * until needMigrate has run in this process.
     */
    private var useInstallTime = false
    private const val KEY_CLEAR_SUCCESS = "has_clear"

    private const val KEY_USE_INSTALL = "one_key_migrate_use_installtime_setting"
    private const val KEY_PROCESS_RETRY_COUNT = "passport_device_process_retry_count"

    private const val KEY_MIGRATE_SWITCH = "one_key_migrate_setting"

    private val preferences: SharedPreferences by spLazy

    @JvmStatic
    fun setOneKeyMigrate(enable: Boolean) {
        preferences.edit().putBoolean(KEY_MIGRATE_SWITCH, enable).apply()
    }

    @JvmStatic
    fun setUseInstallTime(enable: Boolean) {
        preferences.edit().putBoolean(KEY_USE_INSTALL, enable).apply()
    }

    /**
     * 是否需要执行清理流程
     */
    @JvmStatic
    fun needMigrate(): Boolean {
        // The stored setting is handed to AppLogProxy before isMigrate is asked.
        useInstallTime = preferences.getBoolean(KEY_USE_INSTALL, false)
        AppLogProxy.setEnableMigrateByFirstInstallTime(useInstallTime)
        val isMachineSwapped = AppLogProxy.isMigrate(LarkContext.getApplication())
        // Example: swapped, switch on, no clear flag and counter 0 gives true. The same state with
        // counter 1, or with the flag set, gives false.
        if (!isMachineSwapped) return false
        val enable = preferences.getBoolean(KEY_MIGRATE_SWITCH, false)
        if (!enable) return false
        val isClear = hadClear()
        // Both isMachineSwapped and enable are already true here, so this reduces to !isClear.
        val needCleanAfterCheck = isMachineSwapped && !isClear && enable
        val retryCount = preferences.getInt(KEY_PROCESS_RETRY_COUNT, 0)
        // The clear is offered only while the counter is still 0.
        return needCleanAfterCheck && retryCount < 1
    }

    @JvmStatic
    fun incrementRetryCount() {
        val retryCount = preferences.getInt(KEY_PROCESS_RETRY_COUNT, 0).plus(1)
        preferences.edit().putInt(KEY_PROCESS_RETRY_COUNT, retryCount).apply()
    }

    @JvmStatic
    fun markClear() {
        Log.i("DeviceIDCheck", "markClear by flashKV")
        val shareKeyId = FileUtils.getInnerFilePath(LarkContext.getApplication())
        PassportDidCache.open(shareKeyId, "passport_onekey_migrate_clear_flag")
            .put(KEY_CLEAR_SUCCESS, true)
    }


    /**
     * 重置重试次数并清除闪存中的清理标记
     */
    @JvmStatic
    fun markNewMachineNeedClear() {
        preferences.edit().putInt(KEY_PROCESS_RETRY_COUNT, 0).apply()
        Log.i("DeviceIDCheck", "newMachineNeedClear by flashKV")
        val shareKeyId = FileUtils.getInnerFilePath(LarkContext.getApplication())
        PassportDidCache.open(shareKeyId, "passport_onekey_migrate_clear_flag")
            .remove(KEY_CLEAR_SUCCESS)
    }

    @JvmStatic
    fun isUseInstallTime(): Boolean {
        return useInstallTime
    }

    /**
     * If the key is missing, this returns false, so a fresh store counts as not cleared.
     */
    fun hadClear(): Boolean {
        Log.i("DeviceIDCheck", "hadClear by flashKV")
        val shareKeyId = FileUtils.getInnerFilePath(LarkContext.getApplication())
        return PassportDidCache.open(shareKeyId, "passport_onekey_migrate_clear_flag")
            .getBoolean(KEY_CLEAR_SUCCESS, false)
    }
}
