package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v1.GetChatWidgetsRequest
import com.bytedance.lark.pb.im.v1.GetChatWidgetsResponse
import com.bytedance.lark.sdk.SdkCore
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO
import com.ss.android.lark.log.Log
import java.util.Collections

/** The widget cards being rearranged, and the order saved to the chat. */
class ChatWidgetModifyViewModel(private val chatId: String) : ViewModel() {
    val modifyWidgetVOLiveData = MutableLiveData<List<WidgetVO>>()

    fun update(widgets: List<WidgetVO>) {
        modifyWidgetVOLiveData.value = widgets
    }

    fun swapChatWidget(from: Int, to: Int) {
        val widgets = modifyWidgetVOLiveData.value?.toMutableList() ?: return
        if (from !in widgets.indices || to !in widgets.indices) return
        Collections.swap(widgets, from, to)
        modifyWidgetVOLiveData.value = widgets
    }

    /** Saves the chat's widgets in the order of the ids (ids of no widget, such as the manage card's, are skipped). */
    fun reorderChatWidgets(widgetIds: List<Long>) {
        try {
            val core = SdkCore.getInstance()
            val request = GetChatWidgetsRequest.Builder().chat_id(chatId).build()
            val current = GetChatWidgetsResponse.ADAPTER.decode(core.send(Command.GET_CHAT_WIDGETS, request.encode()))
            val byId = current.widgets.associateBy { it.id }
            val ordered = widgetIds.mapNotNull { byId[it] } + current.widgets.filter { it.id !in widgetIds }
            core.send(Command.PUT_CHAT_WIDGETS, current.newBuilder().widgets(ordered).build().encode())
        } catch (e: Exception) {
            Log.e("ChatWidgetModifyViewModel", "reorder widgets failed: $e")
        }
    }
}
