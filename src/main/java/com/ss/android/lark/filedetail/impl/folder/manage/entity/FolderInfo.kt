package com.ss.android.lark.filedetail.impl.folder.manage.entity

/** What a folder holds. */
data class FolderInfo(val items: List<FolderItem>)
