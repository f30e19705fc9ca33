package com.ss.android.lark.maintab.helper

import com.ss.android.lark.log.Log
import com.ss.android.lark.maintab.launcher.TabDataManagerHolder

/**
 * Steps the app grid takes around its launcher screen.
 */
object NavLauncherHelper {
    /** The grid shows the latest tabs: what is kept is read again when a launcher opens. */
    @JvmStatic
    fun onLauncherCreated() {
        Log.i("TabModule_NavLauncherHelper", "launcher created")
        TabDataManagerHolder.tabDataManager.reload()
    }
}
