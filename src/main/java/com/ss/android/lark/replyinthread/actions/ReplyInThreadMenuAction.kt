/*
 * Supplies the page-level half of a message menu action for the reply-in-thread page. Subclasses
 * provide the message and the per-action callbacks. This base class answers context, activity,
 * chat, page type and permission questions from one ChatContext. The file-policy check inspects
 * the subclass's getMessageVO, and the open-app lookup needs the context to be a
 * ReplyInThreadContext.
 */
package com.ss.android.lark.replyinthread.actions

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.biz.im.api.OpenApp
import com.ss.android.lark.biz.im.extension.PageType
import com.ss.android.lark.biz.im.extension.message_action.HiveActionContext
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.ChatContext
import com.ss.android.lark.chat.chatwindow.chat.menu.MenuContext
import com.ss.android.lark.chat.chatwindow.chat.menu.MenuDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.EditDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.ForwardDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.MediaDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.MultiSelectDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.permission.PermissionContext
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen.view.menu.action.dependency.FullScreenMenuDependency
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.message.menu.items.ReactionMenuItem
import com.ss.android.lark.chat.message.menu.items.StickerMenuItem
import com.ss.android.lark.chat.message.menu.items.TranslateMenuItem
import com.ss.android.lark.chat.messagemenu.provider.common.MessageMenuProvider
import com.ss.android.lark.chat.utils.MessagePermissionUtil
import com.ss.android.lark.chat.vo.AbsMessageVO
import com.ss.android.lark.replyinthread.pages.ReplyInThreadContext
import com.ss.android.lark.security.compliance.api.model.filepolicy.ValidateResult
import com.ss.android.lark.widget.recyclerview.hive.HiveGroupCell
import com.ss.android.lark.widget.recyclerview.hive.HiveGroupHolder

/**
 *  话题回复页的消息菜单上下文
 */
abstract class ReplyInThreadMenuAction(hiveGroupCell: HiveGroupCell<*, *>,
                                       hiveGroupHolder: HiveGroupHolder,
                                       chatContextParam: ChatContext)
    : HiveActionContext(hiveGroupCell, hiveGroupHolder),
        ForwardDependency,EditDependency,MultiSelectDependency,MediaDependency,MenuContext,PermissionContext,MenuDependency,
        FullScreenMenuDependency,
        ReactionMenuItem.ReactionDependency,
        StickerMenuItem.StickerDependency,
        TranslateMenuItem.TranslateDependency,
        MessageMenuProvider.ProviderDependency,
        ReplyMenuProvider.ReplyDependency {

    /**
     * Held privately for the lookups below. ReplyInThreadCellAction overrides getChatContext but
     * returns the same context it passed in here.
     */
    private val chatContext: ChatContext = chatContextParam

    override fun getChatContext(): ChatContext {
        return chatContext
    }
    /**
     * getContext and getActivity both return the host activity of chatContext.
     */
    override fun getContext(): Context {
        return chatContext.getHostActivity()
    }

    /**
     * Marks every action built on this class as coming from the reply-in-thread page.
     */
    override fun getPageType(): PageType {
        return PageType.REPLY_IN_THREAD
    }

    override fun getActivity(): FragmentActivity {
        return chatContext.getHostActivity()
    }

    override fun checkReceiveAuthorization(receiveAuthorizationState: MessagePermissionUtil.ReceiveAuthorizationState): Boolean {
        return MessagePermissionUtil.isReceiveAuthorized(receiveAuthorizationState)
    }

    /**
     * Only AbsMessageVO messages are checked, against the policy result together with the current
     * chat. Any other VO type is allowed without a check; for example, a card VO that is not an
     * AbsMessageVO returns true.
     */
    override fun checkFilePolicy(result: ValidateResult?): Boolean {
        if(getMessageVO() is AbsMessageVO<*>) {
            val message = getMessageVO() as AbsMessageVO<*>
            return MessagePermissionUtil.isFilePolicyAllowed(message, chatContext.getCurrentChat(), result)
        }else {
            return true
        }
    }

    /**
     * Casts chatContext to ReplyInThreadContext, so this works only when the action was created
     * with that context type.
     */
    override fun getOpenApp(): OpenApp {
        return (chatContext as ReplyInThreadContext).getThreadOpenApp()
    }

    override fun getChat(): Chat {
        return chatContext.getCurrentChat()
    }

}
