package com.ss.android.lark.widget.light.listener

import android.view.View
import com.ss.android.lark.widget.span.UrlInfo

/** Taps on a link in rich text; a long press that returns true is consumed. */
interface OnUrlClickListener {
    fun onUrlClick(view: View, urlInfo: UrlInfo)

    fun onUrlLongClick(view: View, urlInfo: UrlInfo): Boolean
}
