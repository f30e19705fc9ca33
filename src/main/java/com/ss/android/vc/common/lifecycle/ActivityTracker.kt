package com.ss.android.vc.common.lifecycle

import android.app.Activity
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle

/** The meeting module's view of the app's activities, read from the app's lifecycle tracker. */
object ActivityTracker {
    @JvmStatic
    fun getTopActivity(): Activity? = AppLifecycle.getInstance().topActivity

    /** True while an activity of the app is started, that is, visible. */
    @JvmStatic
    fun hasForegroundActivity(): Boolean = AppLifecycle.getInstance().isForeground
}
