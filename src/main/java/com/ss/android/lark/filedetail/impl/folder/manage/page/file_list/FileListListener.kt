package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderItem
import com.ss.android.lark.ui.IActionTitlebar

interface FileListListener {
    fun onExtraAction(isLoading: Boolean, action: IActionTitlebar.Action)

    fun onItemClick(item: FolderItem)

    /** (preload count, columns, gap between columns) */
    fun getDisplayParams(): Triple<Long, Int, Int>

    fun onDismiss()
}
