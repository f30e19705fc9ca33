package com.ss.android.lark.chat.base.view.menu

import android.view.View

/** The view a message menu window shows; a page's factory makes one for each window. */
interface MessageMenuView {
    fun getView(): View

    fun interface Factory {
        fun create(parent: MenuWindow<*>.Params): MessageMenuView
    }
}
