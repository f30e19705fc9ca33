package com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.entity

import java.io.Serializable

/** The client core's answers to changes of a chat's pins. */
class PinPatchResponse {
    /** A pin just created; the pin list shows it first. */
    data class AddPinResponse(val pinId: Long, val title: String, val url: String, val isDoc: Boolean) : Serializable
}
