/*
 * Maps a widget status constant to a readable name for logs, with any other value giving unknown.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity

object WidgetStatus {

    fun describeStatus(status: Int) = when(status) {
        WidgetVO.COLLAPSE -> "collapse"
        WidgetVO.EXPAND -> "expand"
        WidgetVO.TOTAL -> "total"
        else -> "unknown"
    }

}
