package com.ss.android.lark.security.compliance.infra.view

import android.view.View

/** Fits a spacer of a compliance page to the status bar, or lets the page run under it. */
object ViewFitUtils {
    @JvmStatic
    fun fitSystemWindows(space: View) {
        val res = space.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        space.layoutParams = space.layoutParams.apply { height = if (id > 0) res.getDimensionPixelSize(id) else 0 }
    }

    @JvmStatic
    fun fitFullScreen(space: View) {
        space.layoutParams = space.layoutParams.apply { height = 0 }
    }
}
