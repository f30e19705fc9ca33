package com.ss.android.lark.chat.core.service

import com.ss.android.lark.chat.core.module.ChatCoreModule

/** The chat core as its pages reach it. */
class ChatCoreService private constructor() {
    class ChatDependency {
        /** Lets go of what the chat's pages held in memory. */
        fun release() = ChatCoreModule.getInstance().getChatDependency().releaseResources()
    }

    private val chatDependency = ChatDependency()

    fun getChatDependency(): ChatDependency = chatDependency

    companion object {
        private val INSTANCE = ChatCoreService()

        @JvmStatic
        fun getInstance(): ChatCoreService = INSTANCE
    }
}
