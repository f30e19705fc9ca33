package com.ss.android.lark.chat.base.view.menu

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ss.android.lark.biz.im.extension.message_action.ActionContext
import com.ss.android.lark.biz.im.extension.message_action.KeyedMessageActionInterceptor

/**
 * A popup over a message row that shows the menu view its factory makes for the item. Closing it,
 * from a menu entry or from outside, runs onDismiss once.
 */
class MenuWindow<T>(val item: T, anchor: View, actionContext: ActionContext, interceptors: List<KeyedMessageActionInterceptor>,
                    factory: MessageMenuView.Factory, private val onDismiss: () -> Unit) {
    /**
     * What a menu view is made from: the row it opens on, the action context its entries act
     * through, the interceptors that may claim an entry, and its window.
     */
    inner class Params(val anchor: View, val actionContext: ActionContext, val interceptors: List<KeyedMessageActionInterceptor>) {
        fun dismiss() = this@MenuWindow.dismiss()
    }

    private val popup: PopupWindow

    init {
        val view = factory.create(Params(anchor, actionContext, interceptors)).getView()
        popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { onDismiss() }
    }

    private val anchorView = anchor

    fun show(offsetY: Int) {
        popup.showAsDropDown(anchorView, 0, offsetY)
    }

    fun isShowing(): Boolean = popup.isShowing

    fun dismiss() {
        if (popup.isShowing) popup.dismiss()
    }
}
