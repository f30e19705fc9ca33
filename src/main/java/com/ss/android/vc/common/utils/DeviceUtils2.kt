package com.ss.android.vc.common.utils

import android.content.res.Configuration
import com.ss.android.lark.utils.LarkContext

/**
 * Screen facts for the meeting UI. A pad is a screen whose smallest width is 600dp or more; the
 * value is read again on refreshScreenInfo, after the configuration changes.
 */
object DeviceUtils2 {
    private var smallestWidthDp = -1

    @JvmStatic
    fun refreshScreenInfo() {
        smallestWidthDp = LarkContext.getApplication().resources.configuration.smallestScreenWidthDp
    }

    @JvmStatic
    fun isPad(): Boolean {
        if (smallestWidthDp < 0) refreshScreenInfo()
        return smallestWidthDp >= 600
    }

    /** Pads keep the status bar in landscape; phones hide it there. */
    @JvmStatic
    fun keepsStatusBarInLandscape(): Boolean = isPad()

    /** A restricted device is a television-type device, where live streaming is not offered. */
    @JvmStatic
    fun isRestrictedDevice(): Boolean {
        val mode = LarkContext.getApplication().resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
        return mode == Configuration.UI_MODE_TYPE_TELEVISION
    }
}
