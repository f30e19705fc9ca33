package com.ss.android.lark.chat.chatwindow.biz.component.plugin

/** The key a chat window's plugin binder is registered under. */
interface PluginComponentKey
