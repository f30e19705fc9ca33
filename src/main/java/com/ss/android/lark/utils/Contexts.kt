package com.ss.android.lark.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The Activity behind this context, unwrapping ContextWrappers, or null when there is none. */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context != null) {
        if (context is Activity) {
            return context
        }
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

object Contexts {
    @JvmStatic
    fun findActivity(context: Context?): Activity? = context?.findActivity()
}
