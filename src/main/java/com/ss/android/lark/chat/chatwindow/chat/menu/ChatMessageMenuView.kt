package com.ss.android.lark.chat.chatwindow.chat.menu

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.biz.im.extension.message_action.MessageActionType
import com.ss.android.lark.chat.base.view.menu.MenuWindow
import com.ss.android.lark.chat.base.view.menu.MessageMenuView
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.ForwardDependency
import com.ss.android.lark.chat.messagemenu.provider.common.MessageMenuProvider
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.replyinthread.actions.ReplyMenuProvider

/**
 * A chat page's message menu: a column of entries (reply, forward, save) for what the action
 * context can do, less those an interceptor claims. An entry acts, then closes the menu.
 */
class ChatMessageMenuView(private val params: MenuWindow<*>.Params) : MessageMenuView {
    private val column: LinearLayout

    init {
        val action = params.actionContext
        val message = (action as? MenuContext)?.getMessageVO()?.getMessage()
        val messageId = message?.id
        column = LinearLayout(params.anchor.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.color.bg_float)
        }
        if (action is ReplyMenuProvider.ReplyDependency && messageId != null) {
            entry(MessageActionType.REPLY, R.string.Lark_Legacy_Reply) { action.onReplyClicked(messageId) }
        }
        if (action is ForwardDependency && message != null) {
            entry(MessageActionType.FORWARD, R.string.Lark_Legacy_Forward) { action.onForwardMessage(message) }
        }
        if (action is MessageMenuProvider.ProviderDependency && messageId != null) {
            entry(MessageActionType.FAVORITE, R.string.Lark_Legacy_Favorite) { action.onSaveFavorite(messageId) }
        }
    }

    private fun entry(type: MessageActionType, label: Int, act: () -> Unit) {
        if (params.interceptors.any { it.canHandle(type, params.actionContext) }) return
        column.addView(TextView(column.context).apply {
            setText(label)
            setPadding(48, 32, 48, 32)
            setOnClickListener {
                act()
                params.dismiss()
            }
        })
    }

    override fun getView(): View = column
}
