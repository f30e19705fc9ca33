package com.ss.android.lark.chat.export.entity.message

import com.ss.android.lark.chat.entity.message.Message

/** A message as other modules see it. */
interface ExportMessageInfo {
    val message: Message
}
