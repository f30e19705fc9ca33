package com.ss.android.lark.filedetail.impl.folder.manage.entity

/** A file or folder inside a folder; filePath is empty until the file is on the device. */
data class FolderItem(
    val key: String,
    val name: String,
    val fileType: FileType,
    val size: Long,
    val filePath: String,
    val filePreviewStage: Int = 0,
    val extraInfo: String? = null
)
