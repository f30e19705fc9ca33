package com.ss.android.lark.widget

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.ptr.LKUIPtrFrameLayout
import com.ss.android.lark.widget.ptr.LKUIPtrUIHandler

/** The spinner a chat list shows while it loads more. */
class ChatWindowPtrLoadingHeader(context: Context) : FrameLayout(context), LKUIPtrUIHandler {
    private val progress = ProgressBar(context)

    init {
        val size = UIHelper.dp2px(24f)
        addView(progress, LayoutParams(size, size, Gravity.CENTER))
        setPadding(0, size / 2, 0, size / 2)
        progress.visibility = GONE
    }

    override fun onUIRefreshBegin(frame: LKUIPtrFrameLayout) {
        progress.visibility = VISIBLE
    }

    override fun onUIRefreshComplete(frame: LKUIPtrFrameLayout) {
        progress.visibility = GONE
    }
}
