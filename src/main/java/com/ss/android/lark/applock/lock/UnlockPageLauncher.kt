package com.ss.android.lark.applock.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.lark.applock.lock.ui.UnlockActivity
import com.ss.android.lark.applock.state.AppLockStateManager
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.appcontext.applifecycle.AppLifecycleListener
import com.ss.android.lark.utils.LarkContext

/**
 * Shows the unlock page: the app locks when it goes to the background with the lock on, and the
 * next screen it shows is covered by the unlock page until the code is entered.
 */
object UnlockPageLauncher {
    @Volatile
    private var pageShown = false

    private val watcher = object : AppLifecycleListener() {
        override fun onActivityStopped(activity: Activity) {
            if (!AppLifecycle.getInstance().isForeground) AppLockStateManager.lock()
        }

        override fun onActivityStarted(activity: Activity) {
            if (activity !is UnlockActivity && AppLockStateManager.isLocked && !pageShown) open(activity)
        }
    }

    /** Start hook: called from Application.onCreate. */
    @JvmStatic
    fun init() {
        AppLifecycle.getInstance().addListener(watcher)
    }

    private fun open(context: Context) {
        val intent = Intent(context, UnlockActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The unlock page was covered by another screen: it is shown again on top. */
    @JvmStatic
    fun reopenUnlockPage() {
        pageShown = false
        open(AppLifecycle.getInstance().topActivity ?: LarkContext.getApplication())
    }

    @JvmStatic
    fun onUnlockPageCreated() {
        pageShown = true
    }

    @JvmStatic
    fun onUnlockPageDestroyed() {
        pageShown = false
    }
}
