package com.ss.android.lark.chat.chatwindow.chat.menu

import android.content.Context

/** What every message menu needs from its page. */
interface MenuDependency {
    fun getContext(): Context?
}
