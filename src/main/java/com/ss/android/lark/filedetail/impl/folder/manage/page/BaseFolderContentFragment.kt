package com.ss.android.lark.filedetail.impl.folder.manage.page

import androidx.fragment.app.Fragment
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderItem

/** A content of the folder page: opens the items the title leads to. */
abstract class BaseFolderContentFragment : Fragment(), BackPressHandler {

    abstract fun openItem(item: FolderItem)

    /** True when this content opens the item whatever its type. */
    open fun canHandle(item: FolderItem) = false

    override fun handleBackPressed() = false
}
