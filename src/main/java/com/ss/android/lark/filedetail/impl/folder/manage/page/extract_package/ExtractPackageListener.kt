package com.ss.android.lark.filedetail.impl.folder.manage.page.extract_package

import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderInfo

interface ExtractPackageListener {
    fun setLoading(isLoading: Boolean)

    /** The archive cannot be shown as a folder: it is to be opened as a file. */
    fun onOpenDetail()

    /** The archive is extracted: its top folder is to be shown. */
    fun openFolder(key: String, info: FolderInfo)

    /** (preload count, columns, gap between columns) */
    fun getDisplayParams(): Triple<Long, Int, Int>

    fun onDismiss()

    /** The key of the archive the title leads to. */
    fun getFolderKey(): String
}
