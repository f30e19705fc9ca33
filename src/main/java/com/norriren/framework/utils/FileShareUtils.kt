package com.norriren.framework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Hands the app's files to other apps through its file provider. */
object FileShareUtils {
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".share.fileprovider", file)

    @JvmStatic
    fun setShareType(context: Context, intent: Intent, mimeType: String, file: File, grantRead: Boolean) {
        intent.type = mimeType
        if (grantRead) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
