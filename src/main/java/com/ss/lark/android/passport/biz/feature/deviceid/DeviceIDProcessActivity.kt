/*
 * Wipes this device's stored identity and logged-in users, then restarts the app into its main
 * window. onCreate starts a loading animation and calls processDiD. That method queues every user
 * for offline logout, removes them, saves the old device id message and the result of the rust
 * clear into PassportDidCache, clears the did caches and records the clear through DeviceIdCheck.
 * About 300 ms later launchMainWindow kills each listed process whose name differs from the
 * current one. After another 300 ms it launches the main window with the incoming extras, finishes
 * and sets mNeedKillProcess, so onDestroy also kills this process.
 */
package com.ss.lark.android.passport.biz.feature.deviceid

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Process
import com.bytedance.helios.statichook.api.HookBuilder
import com.bytedance.helios.statichook.api.HookParams
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.air.AirActivity
import com.norriren.component.ui.loading.LKUILoadingView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.base.core.storage.kv.PassportDidCache
import com.ss.android.lark.passport.base.core.util.ProcessUtils
import com.ss.android.lark.passport.base.core.util.ThreadUtils
import com.ss.android.lark.passport.infra.service.PassportServiceLocator
import com.ss.android.lark.passport.infra.util.ActivityUtils

class DeviceIDProcessActivity : AirActivity() {
    /**
     * Becomes true only after the main window has been launched and finish() called; onDestroy
     * reads it to end this activity's own process.
     */
    var mNeedKillProcess = false
    private lateinit var loadingView: LKUILoadingView
    /**
     * Returns after logging if there is no ActivityManager or no process list, and kills nothing.
     * The current process is skipped by name, so the delayed launch that follows can still run
     * here.
     */
    private fun killOtherProcesses() {
        val activityManager =
            getSystemService(ACTIVITY_SERVICE) as? ActivityManager
        if (activityManager == null) {
            Log.e(TAG, "activity manager not found!!!")
            return
        }
        // An exception from the hook or the system call becomes null and aborts the same way as a
        // null list.
        val runningApps = runCatching {
            getRunningAppProcesses(activityManager)
        }.getOrNull() ?: run {
            Log.e(TAG, "processes not found")
            return
        }
        val current = ProcessUtils.getProcessName(this)
        runningApps.filter { it.processName != current }
            .forEach {
                Log.i(TAG, "kill process: ${it.processName}")
                killProcess(it.pid)
            }
    }

    /**
     * The order matters. Users are queued for offline logout before removeAllUsers, because
     * getAllUserList would be empty afterwards. The old did message is read before
     * clearAllPassportDidCache, so it survives under "old_did_cache".
     */
    private fun processDiD() {
        // 登出全部用户并清理设备标识缓存
        PassportServiceLocator.offlineLogoutTaskService()
            .appendAllUserToOfflineLogoutTask(PassportServiceLocator.userService().getAllUserList())
        PassportServiceLocator.userService().removeAllUsers()
        val oldDid = PassportServiceLocator.didCacheService().getOldDeviceCacheDidMsg()
        PassportDidCache.getDefault()
            .put("old_did_cache", oldDid)

        PassportServiceLocator.didCacheService().clearAllPassportDidCache()
        // The boolean from clearDeviceInfo is stored even when false, and markClear still runs, so
        // a failed rust clear is recorded but does not block the flow.
        val rustClearSuccess = PassportServiceLocator.deviceInfoService().clearDeviceInfo()
        PassportDidCache.getDefault()
            .put("rust_clear_did_state", rustClearSuccess)
        Log.i(TAG, "clear finish, and rust clear = $rustClearSuccess")
        DeviceIdCheck.markClear()
        // With the second 300 ms wait inside launchMainWindow, the main window opens about 600 ms
        // after processDiD ends.
        ThreadUtils.postDelayed({ launchMainWindow() }, 300)
    }

    /**
     * Unless the language service asks to skip, the new context is reported to the hook monitor
     * and returned wrapped by LanguageManager's context wrapper.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration?): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.skipConfigurationHook()) {
            return context
        }
        LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    fun launchMainWindow() {
        Log.i(TAG, "start launchMainWindow")
        killOtherProcesses()
        ThreadUtils.postDelayed({
            // If the intent has no extras, an empty bundle is passed on.
            val extras = intent.extras
            val bundle = Bundle()
            extras?.apply {
                bundle.putAll(this)
            }
            PassportServiceLocator.mainWindowLauncher()
                .launchMainWindow(this, PassportServiceLocator.passportUserApi()?.currentUser, bundle)
            finish()
            // This is set after finish(), but onDestroy runs later, so it still sees true.
            mNeedKillProcess = true
        }, 300)
    }

    /**
     * Back presses are ignored, so the user cannot leave while the clear is in progress.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityUtils.initActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passport_did_process)
        loadingView =
            findViewById(R.id.passport_did_process_top_loading)
        loadingView.playAnimation()
        processDiD()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mNeedKillProcess) {
            killProcess(Process.myPid())
        }
    }

    override fun onPause() {
        super.onPause()
        // The animation stops while paused. onResume restarts it only if it is not already
        // running, because the first resume follows onCreate, which has already started it.
        loadingView.cancelAnimation()
    }

    override fun onResume() {
        super.onResume()
        if (!loadingView.isAnimating) {
            loadingView.playAnimation()
        }
    }

    override fun onStop() {
        super.onStop()
        // This only runs when the optimizer holds a context. On it, a pre-draw pass is forced on
        // its window's decor view, and any exception is swallowed.
        EnterTransitionCrashOptimizer.getContext()?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                kotlin.runCatching {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                }
            }
        }
    }

    companion object {
        /**
         * The Exception is never thrown; it is only logged so the kill is recorded with a stack
         * trace. The process is then killed after a 1 ms sleep.
         */
        fun killProcess(pid: Int) {
            val throwable = Exception("kill process pid=$pid")
            Log.e("SelfKillAddLog", throwable)
            try {
                Thread.sleep(1)
            } catch (e: Throwable) {
                Log.i("SelfKillAddLog", "${e.message}")
            }
            Process.killProcess(pid)
        }

        private const val TAG = "n_action_DeviceIDProcessActivity"

        // 经由 Helios 静态 hook 获取进程列表，被拦截时使用其返回值
        private fun getRunningAppProcesses(manager: ActivityManager): List<ActivityManager.RunningAppProcessInfo> {
            val data = HookBuilder()
                .intercept(
                    101303,
                    "android/app/ActivityManager",
                    "getRunningAppProcesses",
                    manager,
                    arrayOf(),
                    "java.util.List",
                    HookParams(
                        false,
                        "()Ljava/util/List;",
                        "4801774676130310913"
                    )
                )
            // The cast is unchecked. A non-list return value surfaces as a ClassCastException,
            // which the runCatching in killOtherProcesses turns into an abort.
            return if (data.shouldIntercept()) {
                data.returnValue as List<ActivityManager.RunningAppProcessInfo>
            } else {
                @Suppress("DEPRECATION")
                manager.runningAppProcesses
            }
        }
    }
}
