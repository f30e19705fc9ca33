package com.bytedance.ee.android.file.picker.lib.v2.ui.confirm

import android.content.Context
import com.bytedance.ee.android.file.picker.lib.media.FileEntry
import com.bytedance.ee.android.file.picker.lib.v2.data.di.CategoryConfigManager
import com.bytedance.ee.android.file.picker.lib.v2.data.model.FileGroup
import com.bytedance.ee.android.file.picker.lib.v2.data.model.PickedFiles
import com.norriren.arch.jack.JackViewModel
import com.ss.android.lark.kacrc.R
import javax.inject.Inject

/**
 * The picked files under review: a file dropped here leaves the list at once, and is handed back
 * (by category) when the user saves.
 */
class ConfirmViewModel @Inject constructor(
    private val context: Context,
    picked: PickedFiles,
    categories: CategoryConfigManager
) : JackViewModel<ConfirmState>(ConfirmState()) {
    private val order = categories.dataSources.map { it.category.id }
    private val unselected = ArrayList<FileEntry>()

    init {
        show(picked.all())
    }

    private fun show(files: List<FileEntry>) {
        val groups = files.groupBy { it.categoryId }
            .entries.sortedBy { order.indexOf(it.key) }
            .map { SelectedGroup(it.key, it.value) }
        setState { copy(title = context.getString(R.string.FilePicker_Confirm_Title, files.size), selectedFiles = groups) }
    }

    fun unselectFile(file: FileEntry) {
        unselected.add(file)
        show(state.selectedFiles.flatMap { it.files }.filter { it.path != file.path })
    }

    /** The dropped files, by category. */
    fun getUnSelectedGroups(): List<FileGroup> =
        unselected.groupBy { it.categoryId }.map { FileGroup(it.key, ArrayList(it.value.map { file -> file.path })) }
}
