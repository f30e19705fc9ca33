package com.ss.android.lark.integrator.im

import java.util.concurrent.ConcurrentHashMap

/**
 * The chats of the meetings this user joined as a visitor: a visitor may read them but gets no
 * shortcuts there. The meeting screen registers such a chat while the meeting runs.
 */
object VcCallChecker {
    private val visitorChats = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun register(chatId: String) {
        visitorChats.add(chatId)
    }

    @JvmStatic
    fun unregister(chatId: String) {
        visitorChats.remove(chatId)
    }

    @JvmStatic
    fun check(chatId: String?): Boolean = chatId != null && chatId in visitorChats
}
