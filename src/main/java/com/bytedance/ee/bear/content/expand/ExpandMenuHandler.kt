package com.bytedance.ee.bear.content.expand

import android.app.Activity
import com.bytedance.ee.bear.browser.plugin.TitleBar

/** A page's handler of its title bar's expand item. */
interface ExpandMenuHandler {
    fun onExpandItemClick()

    /** True to leave the expand item out of this page's title bar. */
    fun extraCloseExpandItemMenu(titleBar: TitleBar?, activity: Activity): Boolean = false
}
