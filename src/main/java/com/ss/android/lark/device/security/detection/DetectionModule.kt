package com.ss.android.lark.device.security.detection

import android.content.Context
import android.os.Build
import com.norriren.framework.thread.CoreThreadPool
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.device.security.detection.ui.DialogActivity
import com.ss.android.lark.device.security.detection.virtualbox.CustomExceptionConfig
import com.ss.android.lark.device.security.detection.virtualbox.VirtualBoxActivity
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import java.io.File

/**
 * Device security detection at the start: a rooted device or an emulator gets the blocking
 * dialog, and a run inside a listed virtual environment gets the blocking page.
 */
object DetectionModule {
    const val RESULT_NONE = 0
    const val RESULT_EMULATOR = 1
    const val RESULT_ROOT = 2

    private const val TAG = "DeviceSecurityDetection"
    private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/app/Superuser.apk")
    private val dependency = Dependency()

    /** What the module's pages need from the app. */
    class Dependency {
        private val activityConfig = ActivityConfig()

        fun getActivityConfig(): ActivityConfig = activityConfig
    }

    class ActivityConfig {
        /** The extra that, set to false, tells the launch check to let a page through. */
        fun getLaunchFlagKey(): String = "security_detection_launch_check"
    }

    @JvmStatic
    fun getDependency(): Dependency = dependency

    /** Start hook: detects off the main thread and opens the block page that applies. */
    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext
        CoreThreadPool.getDefault().cachedThreadPool.execute {
            val risk = detectRisk()
            if (risk != RESULT_NONE) {
                ScsLogger.w(TAG, "device risk $risk")
                DialogActivity.start(app, risk)
            } else if (isInVirtualBox(app, SettingManager.getInstance().get(CustomExceptionConfig::class.java))) {
                ScsLogger.w(TAG, "virtual environment")
                VirtualBoxActivity.start(app)
            }
        }
    }

    /** RESULT_ROOT when a su binary is present, RESULT_EMULATOR on an emulator, else RESULT_NONE. */
    @JvmStatic
    fun detectRisk(): Int = when {
        SU_PATHS.any { File(it).exists() } -> RESULT_ROOT
        isEmulator() -> RESULT_EMULATOR
        else -> RESULT_NONE
    }

    private fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
            Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.startsWith("sdk_gphone")

    /**
     * Inside a virtual environment the app's data lives under its host app's data directory; the
     * setting lists the hosts that are not allowed.
     */
    @JvmStatic
    fun isInVirtualBox(context: Context, config: CustomExceptionConfig): Boolean {
        val safeMode = config.getSafeMode()
        if (!safeMode.getEnableVirtualBoxDetect()) return false
        val dataDir = context.applicationInfo.dataDir ?: return false
        return safeMode.getForbidList().any { it.isNotEmpty() && dataDir.contains(it) }
    }
}
