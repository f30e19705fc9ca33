package com.ss.android.lark.biz.im.api.widget

/** Which kind of chat window a component belongs to. */
enum class ComponentSource {
    CHAT,
    MY_AI
}
