package com.ss.android.lark.openplatform.infra.util

import android.app.Activity
import android.view.View

object ActivityUtil {
    /** Lays a full-screen page out under hidden system bars, which come back on a swipe. */
    @JvmStatic
    fun setup(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
