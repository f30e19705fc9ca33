package com.ss.android.lark.filedetail.impl.folder.manage.page.title

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FileType
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderItem
import com.ss.android.lark.filedetail.impl.folder.manage.page.BackPressHandler
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.IActionTitlebar

/**
 * The folder page's title: the path from the opened file to the current folder, a loading mark and
 * the content's action. Back goes up one folder.
 */
class FolderTitleFragment(
    private val launchParams: FolderManageLaunchParams,
    private val listener: FolderTitleListener
) : Fragment(), BackPressHandler {

    private val path = ArrayDeque<FolderItem>()
    private var titleView: TextView? = null
    private var loadingView: ProgressBar? = null
    private var actionLayout: FrameLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.folder_manage_title, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleView = view.findViewById(R.id.folder_title)
        loadingView = view.findViewById(R.id.folder_title_loading)
        actionLayout = view.findViewById(R.id.folder_title_action)
        view.findViewById<View>(R.id.folder_title_back).setOnClickListener { requireActivity().onBackPressed() }
        // A tap on the title opens the current file, when it is one (an archive).
        titleView?.setOnClickListener { getCurrentItem()?.takeIf { it.fileType == FileType.FILE }?.let(listener::onOpenDetail) }
        if (path.isEmpty()) {
            val type = if (launchParams.previewType == 0) FileType.FILE else FileType.FOLDER
            path.addLast(FolderItem(launchParams.fileKey, launchParams.name, type, launchParams.size, launchParams.filePath))
        }
        showPath()
    }

    fun getCurrentItem(): FolderItem? = path.lastOrNull()

    fun enterFolder(item: FolderItem) {
        path.addLast(item)
        showPath()
        listener.onFolderClick(item)
    }

    fun updateTitleBar(isLoading: Boolean, action: IActionTitlebar.Action?) {
        loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
        val layout = actionLayout ?: return
        layout.removeAllViews()
        action?.createView(requireContext())?.let { view ->
            view.setOnClickListener { action.performAction(it) }
            layout.addView(view)
        }
    }

    fun onDismiss() {
        activity?.finish()
    }

    override fun handleBackPressed(): Boolean {
        if (path.size <= 1) {
            return false
        }
        path.removeLast()
        showPath()
        listener.onFolderClick(path.last())
        return true
    }

    private fun showPath() {
        titleView?.text = path.joinToString(" / ") { it.name }
    }
}
