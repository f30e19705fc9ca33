package com.ss.android.lark.filedetail.impl.detail

import android.content.Intent
import androidx.core.content.FileProvider
import com.ss.android.lark.chat.entity.message.content.FileState
import com.ss.android.lark.filedetail.dto.FileDetailLaunchParams
import com.ss.android.lark.log.Log
import java.io.File

/**
 * Opens a file's detail. The app has no file detail page of its own: a file on the device is
 * handed to the apps that view its type; one still to be downloaded is not opened.
 */
object FileDetailRouter {

    @JvmStatic
    fun showFileDetail(params: FileDetailLaunchParams) = openFileDetail(params)

    @JvmStatic
    fun openFileDetail(params: FileDetailLaunchParams) {
        val content = params.fileContent
        if (content.fileState != FileState.DONE) {
            Log.i("FileDetailRouter", "file not on the device: ${content.key}")
            return
        }
        val context = params.context
        val uri = FileProvider.getUriForFile(context, context.packageName + ".folder.fileprovider", File(content.filePath))
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, content.mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(view, content.name))
    }
}
