/*
 * Reports whether multi-window features apply: only on API level R or newer with MultiWindowConfig
 * enabled, and for a given activity only when it is also in multi-window mode.
 */
package com.bytedance.ee.bear.multiwindow

import android.app.Activity
import android.os.Build
import com.bytedance.covode.number.Covode
import com.ss.android.lark.utils.MultiWindowConfig
import kotlin.jvm.JvmStatic

/**
 * 跟多窗口相关的工具类
 */
object MultiWindowUtils {
    init {
        Covode.recordClassIndex(28826)
    }

    /**
     * 多窗口是否可用，即系统大版本是否支持多窗口，且 [MultiWindowConfig.isEnabled] 为 true
     */
    @JvmStatic
    fun isMultiWindowEnabled(): Boolean {
        return isAndroid11OrAbove() && MultiWindowConfig.isEnabled()
    }

    @JvmStatic
    fun isAndroid11OrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    @JvmStatic
    fun isActivityInMultiWindow(activity: Activity): Boolean {
        // Short-circuits, so the activity's mode is never read while the feature is off.
        return isMultiWindowEnabled() && activity.isInMultiWindowMode
    }
}
