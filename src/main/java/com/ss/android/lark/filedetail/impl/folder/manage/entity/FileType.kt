package com.ss.android.lark.filedetail.impl.folder.manage.entity

enum class FileType {
    FILE,
    FOLDER
}
