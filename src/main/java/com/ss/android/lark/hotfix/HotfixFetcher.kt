package com.ss.android.lark.hotfix

import android.content.Context
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.util.share_preference.GlobalSP
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the hotfix patch for this version from the hotfix server set under "hotfix_server_url"
 * (none is set in this build, so the fetch fails) into the patch folder; true when one was saved.
 */
object HotfixFetcher {
    @JvmStatic
    var patchDir: File? = null

    @JvmStatic
    fun fetchHotfix(context: Context, callback: IGetDataCallback<Boolean?>) {
        val server = GlobalSP.getInstance().getString("hotfix_server_url", "")
        val dir = patchDir ?: File(context.filesDir, "hotfix")
        if (server.isNullOrEmpty()) {
            callback.onError(ErrorResult(-1, "", "no hotfix server is set"))
            return
        }
        try {
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            val connection = URL("$server?version=$version").openConnection() as HttpURLConnection
            try {
                if (connection.responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    callback.onSuccess(false)
                    return
                }
                dir.mkdirs()
                connection.inputStream.use { input -> File(dir, "patch.apk").outputStream().use { input.copyTo(it) } }
                callback.onSuccess(true)
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            callback.onError(ErrorResult(-1, "", "hotfix fetch failed: $e"))
        }
    }
}
