/*
 * Reports availability only when the pay check passes and the plugin is installed; the pay check
 * runs first.
 */
package com.ss.android.lark.meego.wrapper.util

import com.ss.android.lark.meego.dependency.MeegoState
import com.ss.android.lark.meego.wrapper.pay.PayChecker

object MeegoAvailability {
    @JvmStatic
    fun isMeegoAvailable():Boolean{
        if(PayChecker.isAvailable()) {
            if (MeegoState.PluginHolder.getPlugin().isInstalled()) {
                return true
            }
        }
        return false
    }
}
