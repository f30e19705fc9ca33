package com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen

import android.app.Activity
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.appcontext.applifecycle.AppLifecycleListener
import java.lang.ref.WeakReference

/** Closes the full-screen message when the app leaves the foreground. */
class MessageFullScreenObserver(private val page: WeakReference<MessageFullScreenActivity>) : AppLifecycleListener() {
    override fun onActivityStopped(activity: Activity) {
        if (!AppLifecycle.getInstance().isForeground()) {
            page.get()?.finish()
        }
    }
}
