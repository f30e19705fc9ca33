package com.ss.android.lark.chat.entity.message

import java.io.Serializable

/**
 * Names the message a resource belongs to.
 */
class MessageIdentity(val messageId: String, val chatId: String) : Serializable
