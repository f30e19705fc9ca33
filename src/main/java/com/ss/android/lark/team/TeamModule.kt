package com.ss.android.lark.team

import android.content.Context
import android.content.Intent
import com.bytedance.lark.pb.im.v1.ChatInfo
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.converter.TeamEntityConverter
import dagger.Lazy
import kotlinx.coroutines.flow.MutableStateFlow

/** The team module and what it needs from the feed, the chats and the main window. */
class TeamModule private constructor() {

    interface FeedDependency {
        fun toFeedPreviews(chats: List<ChatInfo>): List<TeamChat>

        /** Shows a team's unread count in the feed. */
        fun updateUnreadCount(teamId: Long, unreadCount: Int)
    }

    interface ChatDependency {
        fun getChatParser(): ChatParser
    }

    fun interface ChatParser {
        fun getChat(pb: ChatInfo): Chat
    }

    interface MainDependency {
        /** Brings the main window, with its feed, to the front. */
        fun notifyFeed(context: Context)
    }

    /** The feed's side: the team it shows and that team's unread count. */
    object TeamFeedDependency : FeedDependency {
        val shownUnreadCount = MutableStateFlow<Pair<Long, Int>?>(null)

        override fun toFeedPreviews(chats: List<ChatInfo>): List<TeamChat> = chats.map { TeamEntityConverter.convertChat(it, null) }

        override fun updateUnreadCount(teamId: Long, unreadCount: Int) {
            shownUnreadCount.value = teamId to unreadCount
        }
    }

    val lazyFeedDependency: Lazy<FeedDependency> = Lazy { TeamFeedDependency }

    val lazyChatDependency: Lazy<ChatDependency> = Lazy {
        object : ChatDependency {
            override fun getChatParser() = ChatParser { pb ->
                Chat().apply {
                    id = pb.id?.toString()
                    type = Chat.Type.GROUP
                    isSecret = pb.is_secret == true
                }
            }
        }
    }

    private val mainDependency = object : MainDependency {
        override fun notifyFeed(context: Context) {
            val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun getMainDependency(): MainDependency = mainDependency

    companion object {
        private val INSTANCE = TeamModule()

        @JvmStatic
        fun getInstance(): TeamModule = INSTANCE
    }
}
