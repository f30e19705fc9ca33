package com.ss.android.lark.replyinthread.pages

import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.biz.im.api.OpenApp
import com.ss.android.lark.biz.im.api.message.provider.MessageContainerWidthProvider
import com.ss.android.lark.chat.api.ChatApi
import com.ss.android.lark.chat.chatwindow.chat.v2.config.ChatV2Config
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter

/**
 * The reply-in-thread page's cell context: the thread's chat and chatters as its page loaded them,
 * and the width its messages may take.
 */
class ReplyInThreadPagePresenter(private val activity: FragmentActivity,
                                 private val config: ChatV2Config,
                                 val threadId: String,
                                 val topicTabType: Int) : ReplyInThreadContext {
    private var chat: Chat? = null

    var selfChatter: Chatter? = null
        private set

    var p2pChatter: Chatter? = null
        private set

    private var widthProvider: MessageContainerWidthProvider? = null

    fun setChat(chat: Chat?) {
        this.chat = chat
    }

    fun setSelfChatter(chatter: Chatter?) {
        selfChatter = chatter
    }

    fun setP2pChatter(chatter: Chatter?) {
        p2pChatter = chatter
    }

    fun setMessageContainerWidthProvider(provider: MessageContainerWidthProvider) {
        widthProvider = provider
    }

    /** The width the page gives its messages, or 0 before the page is laid out. */
    fun getMessageContainerWidth(): Int = widthProvider?.provideContainerWidth() ?: 0

    override fun getHostActivity(): FragmentActivity = activity

    /** The page's chat; asked for only once the page has loaded it. */
    override fun getCurrentChat(): Chat = checkNotNull(chat) { "thread $threadId has no chat yet" }

    /** Messages are acted on only in a loaded chat that is not frozen. */
    override fun canOperateMessage(): Boolean = chat?.isFrozen == false

    @Suppress("UNCHECKED_CAST")
    override fun <T : ChatApi> getApi(): T = config.chatApi as T

    /** A thread opened from its chat belongs to no other app. */
    override fun getThreadOpenApp(): OpenApp = OpenApp(null)
}
