package com.ss.android.lark.conditional.access.nopermission.manager

import android.app.Activity
import android.content.Intent
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.appcontext.applifecycle.AppLifecycleListener
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionActivity
import com.ss.android.lark.utils.LarkContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the no-permission page in front while access is denied: it remembers the page as last
 * shown, starts it again when it was covered, and forgets it once access is settled.
 */
@Singleton
class NoPermissionModuleManager @Inject constructor() {
    @Volatile
    var isShowing = false
        private set
    private var lastPage: Intent? = null

    private val pageWatcher = object : AppLifecycleListener() {
        override fun onActivityResumed(activity: Activity) {
            if (activity is NoPermissionActivity) lastPage = Intent(activity.intent)
        }
    }

    fun markShowing() {
        isShowing = true
        AppLifecycle.getInstance().addListener(pageWatcher)
    }

    fun relaunch() {
        val page = lastPage ?: return
        val context = LarkContext.getApplication()
        context.startActivity(Intent(page).setClass(context, NoPermissionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun release() {
        isShowing = false
        lastPage = null
        AppLifecycle.getInstance().removeListener(pageWatcher)
    }
}
