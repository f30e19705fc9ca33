package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.parser

import com.bytedance.lark.pb.im.v1.GetChatWidgetsResponse
import com.bytedance.lark.pb.im.v1.PushChatWidgets
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.ChatWidgetModel
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO

/** Turns the core's widgets of one type into the model's widgets, and those into cards. */
interface ChatWidgetParser {
    fun getWidgetType(): ChatWidget.WidgetType

    fun parsePullResponse(response: GetChatWidgetsResponse): List<ChatWidget>

    fun parsePushWidgets(pushChatWidgets: PushChatWidgets): List<ChatWidget>

    fun buildViewEntities(chatWidgetsResponse: ChatWidgetModel.ChatWidgetsResponse): List<WidgetVO>
}
