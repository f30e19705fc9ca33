package com.ss.android.lark.myai

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel
import com.ss.android.lark.log.Log

/** Gives the assistant window's analytics its chat: each time the window shows, its chat is reported. */
class ChatHitPointParamConfigurator(private val lifecycle: Lifecycle, private val viewModel: ChatWindowOpenViewModel) {
    fun configure() {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                Log.i("ChatHitPoint", "my_ai_chat_view chat=${viewModel.initData.value?.chatId}")
            }
        })
    }
}
