package com.bytedance.ee.android.file.picker.lib.v2.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.android.file.picker.lib.dependency.PickerDependency
import com.bytedance.ee.android.file.picker.lib.media.FileEntry
import com.bytedance.ee.android.file.picker.lib.v2.data.di.CategoryConfigManager
import com.bytedance.ee.android.file.picker.lib.v2.data.model.FileGroup
import com.bytedance.ee.android.file.picker.lib.v2.data.model.PickedFiles
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.CommonTitleBarConstants
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The file picker: the local files by category, each with a check box. The picked files can be
 * reviewed (ConfirmActivity, which may drop some) and are sent back as file URIs in
 * EXTRA_SELECTED_FILES.
 */
@AndroidEntryPoint
class FilePickerMainActivity : Hilt_FilePickerMainActivity() {
    @Inject
    lateinit var dependency: PickerDependency

    @Inject
    lateinit var mCategoryConfigManager: CategoryConfigManager

    private val picked: PickedFiles by lazy { DwarfLocator.locate(this, PickedFiles::class.java) }
    private val rows = ArrayList<Any>()
    private lateinit var selectedView: TextView
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int) = if (rows[position] is FileEntry) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 1) R.layout.file_picker_main_file else R.layout.file_picker_confirm_group
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            if (row !is FileEntry) {
                holder.itemView.findViewById<TextView>(R.id.file_picker_group_title).text = row.toString()
                return
            }
            holder.itemView.findViewById<TextView>(R.id.file_picker_file_name).text = row.name
            holder.itemView.findViewById<TextView>(R.id.file_picker_file_size).text =
                Formatter.formatShortFileSize(holder.itemView.context, row.size)
            val check = holder.itemView.findViewById<CheckBox>(R.id.file_picker_file_check)
            check.isChecked = picked.contains(row.path)
            holder.itemView.setOnClickListener { toggle(row, check) }
        }

        override fun getItemCount() = rows.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.file_picker_main)
        if (savedInstanceState == null) picked.clear()
        val titleBar = findViewById<CommonTitleBar>(R.id.file_picker_title_bar)
        titleBar.setTitle(R.string.FilePicker_Title)
        titleBar.setLeftImageResource(CommonTitleBarConstants.ICON_CLOSE)
        titleBar.setLeftClickListener { finish() }
        findViewById<RecyclerView>(R.id.file_picker_list).apply {
            layoutManager = LinearLayoutManager(this@FilePickerMainActivity)
            adapter = this@FilePickerMainActivity.adapter
        }
        selectedView = findViewById(R.id.file_picker_selected)
        selectedView.setOnClickListener {
            if (picked.all().isNotEmpty()) startActivityForResult(Intent(this, ConfirmActivity::class.java), REQUEST_CONFIRM)
        }
        findViewById<View>(R.id.file_picker_send).setOnClickListener { send() }
        updateSelected()
        lifecycleScope.launch {
            val groups = withContext(Dispatchers.IO) {
                mCategoryConfigManager.dataSources.map { it.category.id to it.loadFiles() }
            }
            rows.clear()
            for ((categoryId, files) in groups) {
                if (files.isEmpty()) continue
                rows.add(mCategoryConfigManager.titleOf(categoryId))
                rows.addAll(files)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun toggle(file: FileEntry, check: CheckBox) {
        if (picked.contains(file.path)) {
            picked.remove(file.path)
        } else if (picked.all().size >= dependency.maxSelectCount) {
            UDToast.show(this, getString(R.string.FilePicker_TooMany, dependency.maxSelectCount))
            return
        } else {
            picked.add(file)
        }
        check.isChecked = picked.contains(file.path)
        updateSelected()
    }

    private fun updateSelected() {
        selectedView.text = getString(R.string.FilePicker_Selected, picked.all().size)
    }

    private fun send() {
        val uris = ArrayList(picked.all().map { Uri.fromFile(java.io.File(it.path)).toString() })
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(EXTRA_SELECTED_FILES, uris))
        finish()
    }

    @Deprecated("results of the confirm screen")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CONFIRM || resultCode != Activity.RESULT_OK || data == null) return
        data.getParcelableArrayListExtra<FileGroup>("unselected_files")?.forEach { group -> group.paths.forEach { picked.remove(it) } }
        adapter.notifyDataSetChanged()
        updateSelected()
    }

    companion object {
        const val EXTRA_SELECTED_FILES = "selected_files"
        private const val REQUEST_CONFIRM = 1
    }
}
