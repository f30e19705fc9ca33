package com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen.view.menu.action.dependency

import com.ss.android.lark.biz.im.api.OpenApp

/** What the full-screen message menu needs from its page: the app the message came from. */
interface FullScreenMenuDependency {
    fun getOpenApp(): OpenApp
}
