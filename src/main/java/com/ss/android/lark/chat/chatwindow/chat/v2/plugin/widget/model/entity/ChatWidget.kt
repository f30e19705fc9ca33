package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity

import java.io.Serializable

/** A card at the top of a chat: its id, its type and what it previews. */
data class ChatWidget(
    val id: Long,
    val type: WidgetType,
    val previewContent: BasePreviewContent?
) : Serializable {

    /** The core's widget types, and SETTING: the app's own "manage widgets" card. */
    enum class WidgetType(val value: Int) {
        UNKNOWN(0),
        URL_PREVIEW(1),
        SETTING(-1);

        companion object {
            @JvmStatic
            fun of(value: Int): WidgetType = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
