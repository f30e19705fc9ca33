package com.bytedance.ee.bear.bitable

import android.view.View

/** View helpers of the base's screens. */
object BitableViewUtils {
    /** Shows the view, or takes it out of the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
