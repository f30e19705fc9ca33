/*
 * Gates background preloading of a Flutter engine for one FlutterBiz and forwards delayed engine
 * destruction to FlutterEngineManager. preloadEngine first calls acquireLoadPermit, which checks
 * three global conditions and then tries to take the shared loadAllowed flag. Only a caller that
 * flips the flag from true to false queues the preload and posts ResetTask to the UI thread. The
 * flag lives in the companion, so every loader shares one window: at most one preload start per 15
 * s across all businesses.
 */
package com.ss.android.lark.flutter.dock.flutter.engine

import com.norriren.framework.thread.CoreThreadPool
import com.norriren.framework.thread.ThreadUtils
import com.ss.android.lark.flutter.container.api.FlutterBiz
import com.ss.android.lark.flutter.dock.FlutterDockHelper
import com.ss.android.lark.flutter.dock.flutter.FlutterEngineManager
import com.ss.android.lark.meego.common.MeegoEnvironment
import com.ss.android.lark.meego.dependency.MeegoLogger
import com.ss.android.lark.meego.dependency.MeegoState
import java.util.concurrent.atomic.AtomicBoolean

class FlutterLoader private constructor(@JvmField val flutterBiz: FlutterBiz) {

    companion object {

        // Cleared when a preload is started, set again by ResetTask 15 s later
        @JvmField
        val loadAllowed = AtomicBoolean(true)

        @JvmStatic
        fun create(flutterBiz: FlutterBiz): FlutterLoader {
            return FlutterLoader(flutterBiz)
        }
    }

    fun destroyEngineIfNeed(delayMillis: Long) {
        MeegoLogger.info("MGFlutterLoader, destroyEngineIfNeed")
        FlutterEngineManager.destroy(flutterBiz, delayMillis)
    }

    /**
     * Returns true only when a permit was taken and the preload was queued on the cached pool, so
     * true does not mean the engine is ready yet.
     */
    fun preloadEngine(scene: String): Boolean {
        if (!acquireLoadPermit()) {
            return false
        }
        CoreThreadPool.getDefault().cachedThreadPool.execute(object : Runnable {
            override fun run() {
                FlutterEngineManager.preload(flutterBiz, scene)
            }
        })
        return true
    }

    private fun acquireLoadPermit(): Boolean {
        // These checks run before the flag is touched, so a refusal here does not use up the 15 s
        // window.
        if (!FlutterDockHelper.isEnabled()) return false
        if (!MeegoEnvironment.isSupported()) return false
        if (MeegoState.isBlocked()) return false

        // compareAndSet lets only one of two racing callers win; the loser gets false without
        // posting a second ResetTask.
        if (loadAllowed.compareAndSet(true, false)) {
            ThreadUtils.runOnUIThread(ResetTask, 15000L)
            return true
        }
        return false
    }

    private object ResetTask : Runnable {
        override fun run() {
            loadAllowed.set(true)
        }
    }
}
