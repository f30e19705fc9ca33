package com.ss.android.lark.main.widget.doc.data

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.norriren.framework.thread.CoreThreadPool
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.LarkContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * Loads one page of the user's docs list from the docs server as JSON. The server is the
 * "api_host" setting of the "doc_widget" preferences, else the doc_widget_api_host resource.
 */
object DocListLoader {
    private const val PATH = "/space/api/explorer/v2/pin/list/"

    /** type: the list to load; lastLabel: where the previous page ended, for a next page. */
    @JvmStatic
    fun load(callback: DocListCallback<String>, type: Int, nextPage: Boolean, lastLabel: String) {
        val context = LarkContext.getApplication()
        val host = context.getSharedPreferences("doc_widget", Context.MODE_PRIVATE)
            .getString("api_host", null) ?: context.getString(R.string.doc_widget_api_host)
        val url = Uri.parse(host + PATH).buildUpon().appendQueryParameter("type", type.toString())
            .apply { if (nextPage) appendQueryParameter("last_label", lastLabel) }.build().toString()
        val main = Handler(Looper.getMainLooper())
        CoreThreadPool.getDefault().cachedThreadPool.execute {
            val body = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream.bufferedReader().readText() else null
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Log.w("DocListLoader", "load $url failed: $e")
                null
            }
            main.post { if (body == null) callback.onError() else callback.onSuccess(body) }
        }
    }
}
