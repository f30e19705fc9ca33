package com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess

/** Where converted chat content goes, and what it is laid out against. */
object ContentContainer {
    /** Gives the width of the container content is laid out in, or null when it is not known yet. */
    interface ForwardCallback {
        fun fetchContainerWidth(): Int?
    }
}
