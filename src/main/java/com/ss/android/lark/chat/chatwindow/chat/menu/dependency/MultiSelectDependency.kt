package com.ss.android.lark.chat.chatwindow.chat.menu.dependency

/** What the menu's multi-select entry needs from its page. */
interface MultiSelectDependency {
    fun onMultiSelect(adapterPosition: Int)
}
