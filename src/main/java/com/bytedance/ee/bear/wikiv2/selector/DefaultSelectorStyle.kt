/*
 * Supplies the selector's default look: a title string taken from the application context for the
 * current location (the passed context is not used), a copy icon and a blue color resource.
 */
package com.bytedance.ee.bear.wikiv2.selector

import android.content.Context
import com.bytedance.ee.bear.wikiv2.selector.config.SelectorTitleConfig
import com.bytedance.ee.util.app.AppContext
import com.ss.android.lark.kacrc.R

open class DefaultSelectorStyle : SelectorStyle {
    override fun getTitle(context: Context?): String =
        AppContext.baseApplication.getString(SelectorTitleConfig.getCurrentLocation())

    override fun getIconRes(): Int = R.drawable.ud_icon_copy_filled

    override fun getColorRes(): Int = R.color.colorful_blue
}
