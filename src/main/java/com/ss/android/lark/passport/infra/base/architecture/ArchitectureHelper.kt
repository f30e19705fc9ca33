package com.ss.android.lark.passport.infra.base.architecture

import android.app.Activity
import android.view.WindowManager

/** Readies a passport page's window before its content is set. */
object ArchitectureHelper {
    const val DEFAULT = 0

    /** SECURE keeps the page out of screenshots and the recent-apps preview. */
    const val SECURE = 1

    class Config(val flags: Int)

    @JvmStatic
    fun setup(activity: Activity, config: Config) {
        if (config.flags and SECURE != 0) activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
