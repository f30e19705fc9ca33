package com.ss.android.lark.todo.impl.util

import androidx.core.content.ContextCompat
import com.ss.android.lark.utils.LarkContext

/** The colour value of a colour resource, in the app's current theme. */
object ThemeColorResolver {
    @JvmStatic
    fun resolve(colorRes: Int): Int = ContextCompat.getColor(LarkContext.getApplication(), colorRes)
}
