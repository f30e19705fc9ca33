package com.ss.android.lark.chat.core.module

import com.bumptech.glide.Glide
import com.ss.android.lark.utils.LarkContext

/** The chat core's ties to the app: what a closing chat page hands back. */
class ChatCoreModule private constructor() {
    interface ChatDependency {
        /** Lets go of what the chat's pages held in memory (decoded images). */
        fun releaseResources()

        fun releaseCache() = releaseResources()
    }

    private val chatDependency = object : ChatDependency {
        override fun releaseResources() {
            Glide.get(LarkContext.getApplication()).clearMemory()
        }
    }

    fun getChatDependency(): ChatDependency = chatDependency

    companion object {
        private val INSTANCE = ChatCoreModule()

        @JvmStatic
        fun getInstance(): ChatCoreModule = INSTANCE
    }
}
