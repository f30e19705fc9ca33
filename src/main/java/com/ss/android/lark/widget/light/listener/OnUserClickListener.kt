package com.ss.android.lark.widget.light.listener

import android.view.View

/** Taps on a mentioned user in rich text; a long press that returns true is consumed. */
interface OnUserClickListener {
    fun onUserClick(view: View, text: String, userId: String)

    fun onUserLongClick(view: View, text: String, userId: String): Boolean
}
