package com.norriren.component.webview.container.impl

import android.content.Context
import android.util.AttributeSet
import com.ss.android.lark.ui.CommonTitleBar

/** The title bar of a web page drawn over its content (the page's "non-action" bar). */
class WebTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonTitleBar(context, attrs, defStyleAttr)
