package com.ss.android.lark.chat.chatwindow.chat.newstruct.common

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinVO
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Analytics of the chat's pin list. */
object NewStructPinHitPoint {
    const val EVENT_PIN_LIST_VIEW = "im_chat_pin_list_view"

    @JvmStatic
    fun sendEvent(params: Map<String, String>) {
        Statistics.sendEvent(EVENT_PIN_LIST_VIEW, JSONObject(params))
    }

    /** The pin's kind as analytics names it: "message", "url" or "add". */
    @JvmStatic
    fun getTopType(vo: PinVO): String = vo.type.name.lowercase()
}
