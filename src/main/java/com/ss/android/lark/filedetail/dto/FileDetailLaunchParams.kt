package com.ss.android.lark.filedetail.dto

import android.content.Context
import com.ss.android.lark.chat.entity.message.content.FileContent

/** What the file detail is opened with: the file of a message in a chat. */
class FileDetailLaunchParams(
    val context: Context,
    val messageId: String,
    val chatId: String,
    val fileContent: FileContent,
    val extraInfo: String?
)
