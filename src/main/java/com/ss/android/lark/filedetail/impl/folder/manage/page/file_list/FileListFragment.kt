package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderInfo
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderItem
import com.ss.android.lark.filedetail.impl.folder.manage.page.BaseFolderContentFragment
import com.ss.android.lark.filedetail.impl.folder.manage.service.FolderStore
import com.ss.android.lark.kacrc.R

/** A folder's files and folders in a grid; a tap goes to the listener. */
class FileListFragment(
    private val launchParams: FolderManageLaunchParams,
    private val listener: FileListListener
) : BaseFolderContentFragment() {

    private var items = emptyList<FolderItem>()
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.folder_manage_file_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val grid = view.findViewById<GridView>(R.id.folder_file_grid)
        val (_, columns, gap) = listener.getDisplayParams()
        grid.numColumns = columns
        grid.horizontalSpacing = gap
        grid.emptyView = view.findViewById(R.id.folder_file_empty)
        adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1).also { grid.adapter = it }
        grid.setOnItemClickListener { _, _, position, _ -> listener.onItemClick(items[position]) }
        // Shown first, this content lists the opened folder as far as it is known.
        if (!isHidden) {
            FolderStore.get(launchParams.fileKey)?.let(::show)
        }
    }

    fun openFolder(key: String, info: FolderInfo) {
        FolderStore.put(key, info)
        show(info)
    }

    override fun openItem(item: FolderItem) {
        show(FolderStore.get(item.key) ?: FolderInfo(emptyList()))
    }

    private fun show(info: FolderInfo) {
        items = info.items
        adapter?.run {
            clear()
            addAll(items.map { it.name })
        }
    }
}
