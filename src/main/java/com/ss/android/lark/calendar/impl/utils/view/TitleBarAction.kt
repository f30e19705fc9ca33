package com.ss.android.lark.calendar.impl.utils.view

import android.view.View
import com.ss.android.lark.ui.IActionTitlebar

/** A text action of a calendar page's title bar, in colorRes. */
abstract class TitleBarAction(text: String, colorRes: Int) : IActionTitlebar.TextAction(text, colorRes) {
    abstract fun onClick(view: View?)

    override fun performAction(view: View) = onClick(view)
}
