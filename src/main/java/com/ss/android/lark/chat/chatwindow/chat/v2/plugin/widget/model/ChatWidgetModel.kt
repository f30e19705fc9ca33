package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model

import androidx.lifecycle.MutableLiveData
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v1.GetChatWidgetsRequest
import com.bytedance.lark.pb.im.v1.GetChatWidgetsResponse
import com.bytedance.lark.pb.im.v1.PushChatWidgets
import com.bytedance.lark.pb.url.v1.PushPreviewsRequest
import com.bytedance.lark.sdk.SdkCore
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.ChatWidgetContext
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.urlpreview.PushPreviewParser.handlePushPreviews
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.urlpreview.UrlPreviewWidgetParser
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO.Companion.appendSettingWidget

/**
 * A chat's widgets: pulled from the client core, changed by its pushes, parsed by type, and turned
 * into the cards shown (the "manage widgets" card last).
 */
class ChatWidgetModel(private val chatWidgetContext: ChatWidgetContext) {
    class ChatWidgetsResponse(val widgets: List<ChatWidget>)

    private val parsers = listOf(UrlPreviewWidgetParser(chatWidgetContext))

    val chatWidgetsLiveData = MutableLiveData<ChatWidgetsResponse>()
    val chatWidgetVOLiveData = MutableLiveData<List<WidgetVO>>()

    fun pull() {
        val request = GetChatWidgetsRequest.Builder().chat_id(chatWidgetContext.chat.id).build()
        val response = GetChatWidgetsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_CHAT_WIDGETS, request.encode()))
        update(parsers.flatMap { it.parsePullResponse(response) })
    }

    fun onPushWidgets(push: PushChatWidgets) = update(parsers.flatMap { it.parsePushWidgets(push) })

    /** Previews of shown widgets that changed are loaded again; the others are cached. */
    fun onPushPreviews(push: PushPreviewsRequest) {
        push.handlePushPreviews(chatWidgetsLiveData)
        chatWidgetsLiveData.value?.let { update(it.widgets) }
    }

    private fun update(widgets: List<ChatWidget>) {
        val response = ChatWidgetsResponse(widgets)
        chatWidgetsLiveData.value = response
        chatWidgetVOLiveData.value = parsers.flatMap { it.buildViewEntities(response) }.appendSettingWidget(chatWidgetContext.chat)
    }
}
