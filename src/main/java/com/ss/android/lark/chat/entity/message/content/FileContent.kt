package com.ss.android.lark.chat.entity.message.content

/** The content of a file message: the file's name, key, local path, state, type and size. */
class FileContent {
    var name: String = ""
    var key: String = ""
    var filePath: String = ""
    var fileState: FileState = FileState.DOWNLOAD
    var mime: String = ""
    var size: Long = 0
    var filePreviewStage: Int = 0
}
