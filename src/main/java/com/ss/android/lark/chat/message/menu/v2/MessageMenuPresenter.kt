package com.ss.android.lark.chat.message.menu.v2

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.chat.base.view.menu.MenuWindow
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.ChatContext
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.chat.export.vo.MessageContent
import com.ss.android.lark.chat.vo.AbsMessageVO
import com.ss.android.lark.chat.vo.ChatMessageVO
import com.ss.android.lark.widget.recyclerview.hive.HiveCell
import com.ss.android.lark.widget.recyclerview.hive.HiveHolder

/**
 * Opens a message's menu over its row, one menu at a time: the row is masked and the list stops
 * scrolling while it shows; closing it undoes both.
 */
class MessageMenuPresenter<T : ChatMessageVO<*>>(private val chatContext: ChatContext,
                                                 private val host: MessageMenuHost,
                                                 private val recyclerView: RecyclerView) {
    private var window: MenuWindow<T>? = null

    /** Returns whether the menu opened: not while another one shows, nor for a message the page may not act on. */
    @Suppress("UNCHECKED_CAST")
    fun showMenu(hiveCell: HiveCell<*, out HiveHolder>, hiveHolder: HiveHolder, item: AbsMessageVO<out MessageContent<out Content>>): Boolean {
        val message = item as? ChatMessageVO<*> ?: return false
        if (isShowing() || !host.canOperate(message) || !recyclerView.isAttachedToWindow) return false
        if (host.isKeyboardShowing()) host.hideKeyboard()
        val action = host.createMessageAction(hiveCell, hiveHolder, message, false)
        host.showSelectedMask(hiveHolder)
        host.setMessageListScrollable(false)
        val menu = MenuWindow(message as T, host.getMenuAnchorView(hiveHolder), action,
                host.getActionInterceptors().orEmpty(), host.getViewFactory(message)) {
            host.hideSelectedMask(hiveHolder)
            host.setMessageListScrollable(true)
            window = null
        }
        window = menu
        menu.show(host.getMenuOffset())
        host.onItemSelected(message)
        return true
    }

    fun isShowing(): Boolean = window?.isShowing() == true
}
