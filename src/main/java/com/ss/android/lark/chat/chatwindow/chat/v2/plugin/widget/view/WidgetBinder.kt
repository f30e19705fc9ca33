package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view

import android.view.ViewGroup
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO

/** Makes and fills the card of one widget type. */
interface WidgetBinder<H : WidgetBinder.WidgetHolder, D : WidgetVO> {
    val widgetType: ChatWidget.WidgetType

    fun isDataValid(data: D?): Boolean

    fun bindData(data: D?, holder: H?)

    /** The card's views, in the given container. */
    fun createHolder(data: D?, parent: ViewGroup): H

    open class WidgetHolder(val rootView: ViewGroup)
}
