package com.ss.android.lark.chat.entity.message.content

/** Where a file message's file is: still to be downloaded, or done and on the device. */
enum class FileState {
    DOWNLOAD,
    DONE
}
