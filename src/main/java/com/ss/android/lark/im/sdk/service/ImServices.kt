package com.ss.android.lark.im.sdk.service

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.contact.v1.ChatterInfo
import com.bytedance.lark.pb.contact.v1.Chatters
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.pb.im.ChatChattersResponse
import com.ss.android.lark.sdk.SdkSender

/** The IM services over the client core. */
object ImServices {
    /**
     * Users and bots as the client core keeps them: a chat's members (GET_CHAT_CHATTERS) and the
     * directory of all (GET_CHATTERS); each call asks the core.
     */
    interface ChatterService {
        /** The chat's members, in the core's order. */
        fun getChatChatters(chatId: String): List<ChatChatter>

        /** The ones of ids that are members of the chat, by id. */
        fun getChatChatters(chatId: String, ids: List<String>): Map<String, ChatChatter>

        /** The chatters of ids, in or out of any chat, by id. */
        fun getChatters(ids: List<String>): Map<String, Chatter>
    }

    private object CoreChatterService : ChatterService {
        private fun all(): List<ChatterInfo> =
            SdkSender.sendRequest(Command.GET_CHATTERS, Chatters.Builder()) { Chatters.ADAPTER.decode(it).chatters }.data.orEmpty()

        private fun ChatterInfo.toChatter() = Chatter().also {
            it.id = id
            it.name = name
            it.enName = en_name
        }

        override fun getChatChatters(chatId: String): List<ChatChatter> {
            val members = SdkSender.sendRequest(Command.GET_CHAT_CHATTERS, ChatChattersResponse.Builder().chat_id(chatId)) {
                ChatChattersResponse.ADAPTER.decode(it).takeIf { chat -> chat.chat_id == chatId }?.chatters.orEmpty()
            }.data.orEmpty()
            val directory = all().associateBy { it.id }
            return members.map { member ->
                ChatChatter(Chatter().also {
                    it.id = member.id
                    it.name = member.name
                    it.enName = directory[member.id]?.en_name
                })
            }
        }

        override fun getChatChatters(chatId: String, ids: List<String>): Map<String, ChatChatter> =
            getChatChatters(chatId).filter { it.id in ids }.associateBy { it.id }

        override fun getChatters(ids: List<String>): Map<String, Chatter> =
            all().filter { it.id in ids }.map { it.toChatter() }.associateBy { it.id }
    }

    @JvmStatic
    fun chatterService(): ChatterService = CoreChatterService
}
