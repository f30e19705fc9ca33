package com.ss.android.lark.chat.message.menu.v2

import android.view.View
import com.ss.android.lark.biz.im.extension.message_action.ActionContext
import com.ss.android.lark.biz.im.extension.message_action.KeyedMessageActionInterceptor
import com.ss.android.lark.chat.base.view.menu.MessageMenuView
import com.ss.android.lark.chat.vo.ChatMessageVO
import com.ss.android.lark.keyboard.event.KeyboardEventCenter
import com.ss.android.lark.widget.recyclerview.hive.HiveCell
import com.ss.android.lark.widget.recyclerview.hive.HiveHolder

/** The page a message menu opens on: it says whether and where the menu opens and what its entries act through. */
interface MessageMenuHost {
    fun getActionInterceptors(): List<KeyedMessageActionInterceptor>?

    /** How far below its row the menu opens, in pixels. */
    fun getMenuOffset(): Int

    fun isKeyboardShowing(): Boolean

    fun hideKeyboard()

    fun getKeyboardCenter(): KeyboardEventCenter?

    fun performReaction(item: ChatMessageVO<*>, reactionKey: String, fromType: Int)

    fun showSelectedMask(hiveHolder: HiveHolder)

    fun hideSelectedMask(hiveHolder: HiveHolder)

    fun setMessageListScrollable(allowScroll: Boolean)

    fun getMenuAnchorView(hiveHolder: HiveHolder): View

    fun onItemSelected(item: ChatMessageVO<*>)

    fun canOperate(item: ChatMessageVO<*>): Boolean

    fun createMessageAction(hiveCell: HiveCell<*, *>, hiveHolder: HiveHolder, item: ChatMessageVO<*>, flag: Boolean): ActionContext

    fun getViewFactory(item: ChatMessageVO<*>): MessageMenuView.Factory
}
