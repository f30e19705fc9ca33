package com.ss.android.lark.filedetail.impl.folder.manage.page.title

import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderItem

interface FolderTitleListener {
    /** The current file itself is to be opened. */
    fun onOpenDetail(item: FolderItem)

    /** The title now leads to this folder or archive: its content is to be shown. */
    fun onFolderClick(item: FolderItem)
}
