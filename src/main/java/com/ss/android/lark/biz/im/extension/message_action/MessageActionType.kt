package com.ss.android.lark.biz.im.extension.message_action

/**
 * The kinds of message action an interceptor can claim.
 */
enum class MessageActionType {
    SHORTCUTS,
    REPLY,
    FORWARD,
    FAVORITE
}
