package com.ss.android.lark.chat.chatwindow

import android.content.Intent

/** The host of a chat window, which hands the window's result on to whoever opened it. */
interface ChatWindowCallback {
    fun setChatWindowResult(resultCode: Int, data: Intent?)
}
