package com.bytedance.ee.android.file.picker.lib.v2.ui.confirm

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.android.file.picker.lib.media.FileEntry
import com.bytedance.ee.android.file.picker.lib.v2.data.di.CategoryConfigManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.ss.android.lark.kacrc.R

/** The picked files: a row per category (tap to show or hide its files), and a row per file with a remove button. */
class ConfirmAdapter(private val categories: CategoryConfigManager) :
    AbstractExpandableItemAdapter<ConfirmAdapter.GroupHolder, ConfirmAdapter.FileHolder>() {
    private var groups: List<SelectedGroup> = emptyList()
    private var deleteListener: ((FileEntry) -> Unit)? = null

    class GroupHolder(itemView: View) : AbstractExpandableItemViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.file_picker_group_title)
    }

    class FileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.file_picker_file_name)
        val size: TextView = itemView.findViewById(R.id.file_picker_file_size)
        val delete: View = itemView.findViewById(R.id.file_picker_file_delete)
    }

    fun setData(groups: List<SelectedGroup>) {
        this.groups = groups
        notifyDataSetChanged()
    }

    fun setDeleteListener(listener: (FileEntry) -> Unit) {
        deleteListener = listener
    }

    override fun a(): Int = groups.size

    override fun b(groupPosition: Int): Int = groups[groupPosition].files.size

    override fun b_(groupPosition: Int): Long = groups[groupPosition].categoryId.toLong()

    override fun a(groupPosition: Int, childPosition: Int): Long = groups[groupPosition].files[childPosition].path.hashCode().toLong()

    override fun d(parent: ViewGroup, viewType: Int) =
        GroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.file_picker_confirm_group, parent, false))

    override fun e(parent: ViewGroup, viewType: Int) =
        FileHolder(LayoutInflater.from(parent.context).inflate(R.layout.file_picker_confirm_file, parent, false))

    override fun a(holder: GroupHolder, groupPosition: Int, viewType: Int) {
        val group = groups[groupPosition]
        holder.title.text = "${categories.titleOf(group.categoryId)} (${group.files.size})"
    }

    override fun a(holder: FileHolder, groupPosition: Int, childPosition: Int, viewType: Int) {
        val file = groups[groupPosition].files[childPosition]
        holder.name.text = file.name
        holder.size.text = Formatter.formatShortFileSize(holder.itemView.context, file.size)
        holder.delete.setOnClickListener { deleteListener?.invoke(file) }
    }

    override fun a(holder: GroupHolder, groupPosition: Int, x: Int, y: Int, expand: Boolean): Boolean = true
}
