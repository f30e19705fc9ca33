package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.view

/** The widget area at the top of a chat. */
interface WidgetView {
    /** How much of the area shows: the first card, the cards folded, or every card (when editing). */
    enum class WidgetViewStatus {
        COLLAPSE,
        EXPAND,
        TOTAL
    }

    fun getStatus(): WidgetViewStatus
}
