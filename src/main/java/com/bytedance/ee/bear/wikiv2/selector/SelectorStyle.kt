package com.bytedance.ee.bear.wikiv2.selector

import android.content.Context

/** How a selector shows the place the object is now in. */
interface SelectorStyle {
    fun getTitle(context: Context?): String

    fun getIconRes(): Int

    fun getColorRes(): Int
}
