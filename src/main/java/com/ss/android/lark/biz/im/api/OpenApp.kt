package com.ss.android.lark.biz.im.api

/** The app a thread or message is opened in; the chat itself when appId is null. */
class OpenApp(val appId: String?)
