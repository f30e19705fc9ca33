package com.ss.android.lark.biz.im.api.message.provider

/** The width a message list gives its messages, or null while it is not laid out. */
interface MessageContainerWidthProvider {
    fun provideContainerWidth(): Int?
}
