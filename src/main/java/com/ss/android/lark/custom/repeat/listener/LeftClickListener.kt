package com.ss.android.lark.custom.repeat.listener

import android.view.View

/** A tap on a title bar's left button, handed to onLeftClick. */
abstract class LeftClickListener : View.OnClickListener {
    abstract fun onLeftClick(v: View)

    override fun onClick(v: View) = onLeftClick(v)
}
