package com.norriren.component.webview.container.impl.download

import android.app.Activity
import java.lang.ref.WeakReference

/** The web container pages that opened downloads, newest on top. */
object WebActivityStack {
    private val stack = ArrayDeque<WeakReference<Activity>>()

    @JvmStatic
    @Synchronized
    fun push(activity: Activity) {
        stack.addLast(WeakReference(activity))
    }

    @JvmStatic
    @Synchronized
    fun topActivity(): Activity? = stack.lastOrNull()?.get()

    @JvmStatic
    @Synchronized
    fun clearTop() {
        stack.removeLastOrNull()
    }
}
