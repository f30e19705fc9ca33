package com.ss.android.lark.mail.impl.utils

import android.view.View

object VisibilityUtils {
    /** Shows the view, or takes it out of the layout. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
