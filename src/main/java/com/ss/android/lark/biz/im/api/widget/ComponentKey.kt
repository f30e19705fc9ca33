package com.ss.android.lark.biz.im.api.widget

/** The key a chat window's main component is registered under. */
interface ComponentKey {
    val source: ComponentSource
}
