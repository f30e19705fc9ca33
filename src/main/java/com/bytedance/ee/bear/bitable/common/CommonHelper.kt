package com.bytedance.ee.bear.bitable.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Helpers shared by the base's screens. */
object CommonHelper {
    /** Tells the screen that holds the context that the user touched it. */
    @JvmStatic
    fun onUserInteraction(context: Context?) {
        var c = context
        while (c is ContextWrapper && c !is Activity) {
            c = c.baseContext
        }
        (c as? Activity)?.onUserInteraction()
    }
}
