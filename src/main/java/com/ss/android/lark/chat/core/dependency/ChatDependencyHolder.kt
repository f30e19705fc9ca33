package com.ss.android.lark.chat.core.dependency

import android.content.Context
import com.ss.android.lark.chat.core.module.ChatCoreModule
import com.ss.android.lark.chat.utils.ChatUrlOpener

/** The chat pages' ties to the rest of the app: the browser, and the chat core's resources. */
class ChatDependencyHolder private constructor() {
    class BrowserDependency {
        fun openUrl(context: Context, url: String) = ChatUrlOpener.openUrl(context, url, 0)
    }

    class ChatDependency {
        /** Lets go of what the chat's pages held in memory. */
        fun releaseChatResources() = ChatCoreModule.getInstance().getChatDependency().releaseResources()
    }

    val browserDependency = BrowserDependency()
    val chatDependency = ChatDependency()

    companion object {
        private val INSTANCE = ChatDependencyHolder()

        @JvmStatic
        fun getInstance(): ChatDependencyHolder = INSTANCE
    }
}
