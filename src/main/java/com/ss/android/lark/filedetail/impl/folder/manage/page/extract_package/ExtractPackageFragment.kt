package com.ss.android.lark.filedetail.impl.folder.manage.page.extract_package

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderItem
import com.ss.android.lark.filedetail.impl.folder.manage.page.BaseFolderContentFragment
import com.ss.android.lark.filedetail.impl.folder.manage.service.FolderStore
import com.ss.android.lark.filedetail.impl.folder.manage.service.PackageExtractor
import com.ss.android.lark.filedetail.impl.folder.manage.service.PreviewSupportChecker
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Extracts an archive on the device into the cache, then has its top folder shown. An archive that
 * is not on the device or not supported is offered to be opened as a file.
 */
class ExtractPackageFragment(
    private val launchParams: FolderManageLaunchParams,
    private val listener: ExtractPackageListener
) : BaseFolderContentFragment() {

    private var statusView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.folder_manage_extract, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        statusView = view.findViewById(R.id.folder_extract_status)
        view.findViewById<View>(R.id.folder_extract_open).setOnClickListener { listener.onOpenDetail() }
        // Shown first, this content extracts the opened archive itself.
        if (!isHidden) {
            extract(launchParams.fileKey, launchParams.filePath, launchParams.name, launchParams.size)
        }
    }

    override fun openItem(item: FolderItem) = extract(item.key, item.filePath, item.name, item.size)

    private fun extract(key: String, path: String, name: String, size: Long) {
        FolderStore.get(key)?.let {
            listener.openFolder(key, it)
            return
        }
        if (path.isEmpty() || !PreviewSupportChecker.isSupportedPackage(size, name)) {
            statusView?.setText(R.string.folder_manage_unsupported)
            return
        }
        statusView?.setText(R.string.folder_manage_extracting)
        listener.setLoading(true)
        val dest = File(requireContext().cacheDir, "folder_manage/" + key.hashCode())
        viewLifecycleOwner.lifecycleScope.launch {
            val folders = withContext(Dispatchers.IO) {
                runCatching { PackageExtractor.extract(File(path), dest, key) }
            }
            listener.setLoading(false)
            folders.onSuccess {
                FolderStore.putAll(it)
                listener.openFolder(key, it.getValue(key))
            }.onFailure {
                Log.e("ExtractPackageFragment", it)
                statusView?.setText(R.string.folder_manage_extract_failed)
            }
        }
    }
}
