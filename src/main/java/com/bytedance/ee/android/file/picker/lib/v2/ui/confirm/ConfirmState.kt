package com.bytedance.ee.android.file.picker.lib.v2.ui.confirm

import com.bytedance.ee.android.file.picker.lib.media.FileEntry

/** The confirm screen: its title, and the picked files by category (in the categories' order). */
data class ConfirmState(
    val title: String = "",
    val selectedFiles: List<SelectedGroup> = emptyList()
)

/** The picked files of one category. */
data class SelectedGroup(val categoryId: Int, val files: List<FileEntry>)
