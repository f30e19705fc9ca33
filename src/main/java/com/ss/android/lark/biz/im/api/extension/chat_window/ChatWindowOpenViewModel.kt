package com.ss.android.lark.biz.im.api.extension.chat_window

import androidx.lifecycle.LiveData
import com.ss.android.lark.chatwindow.model.data.ChatWindowInitData

/** A chat window's model as its extensions see it: the data the window opens with. */
interface ChatWindowOpenViewModel {
    val initData: LiveData<ChatWindowInitData>
}
