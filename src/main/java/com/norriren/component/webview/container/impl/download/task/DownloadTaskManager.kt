package com.norriren.component.webview.container.impl.download.task

import android.net.Uri
import android.webkit.URLUtil
import com.norriren.component.webview.container.impl.download.DownloadCommandListener
import com.norriren.component.webview.container.impl.download.DownloadPageView
import com.norriren.component.webview.container.impl.download.DownloadUiCallback
import com.norriren.component.webview.container.impl.download.WebDownloadCommand
import com.norriren.component.webview.container.impl.download.WebDownloadStatus
import com.ss.android.lark.log.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one file of a web page into the app's download folder, on its own thread. The page
 * sees the progress; pause stops the transfer and resume continues it from the bytes already
 * saved (an HTTP range request); cancel drops the partial file and closes the page.
 */
class DownloadTaskManager(private val params: DownloadTaskParams) : DownloadCommandListener {
    private var ui: DownloadUiCallback? = null
    private var page: DownloadPageView? = null
    @Volatile
    private var running = false
    @Volatile
    private var worker: Thread? = null
    val file: File by lazy {
        val name = URLUtil.guessFileName(params.downloadUrl, params.contentDisposition, params.mimeType)
        File(params.activity.getExternalFilesDir(null) ?: params.activity.filesDir, "Download/$name")
    }

    fun bind(ui: DownloadUiCallback, page: DownloadPageView) {
        this.ui = ui
        this.page = page
        ui.setCommandListener(this)
    }

    fun start() {
        params.titleBarAdapter?.setTitle(file.name)
        ui?.showFileInfo(file.name, params.mimeType, true)
        if (params.downloadUrl.isEmpty() || Uri.parse(params.downloadUrl).scheme.let { it != "http" && it != "https" }) {
            ui?.setStatus(WebDownloadStatus.FAILED, "unsupported url")
            return
        }
        download()
    }

    override fun handleCommand(command: WebDownloadCommand) {
        when (command) {
            WebDownloadCommand.PAUSE -> if (running) {
                running = false
                post { ui?.setStatus(WebDownloadStatus.PAUSED, file.name) }
            }
            WebDownloadCommand.RESUME -> if (!running && !isDone()) download()
            WebDownloadCommand.CANCEL -> {
                running = false
                worker?.join(1000)
                file.delete()
                params.activity.finish()
            }
        }
    }

    private var total = params.contentLength

    private fun isDone() = total > 0 && file.length() >= total

    private fun post(task: () -> Unit) {
        page?.postTask(Runnable(task)) ?: task()
    }

    private fun download() {
        running = true
        ui?.setLoading(true)
        ui?.setStatus(WebDownloadStatus.DOWNLOADING, file.name)
        val previous = worker
        worker = Thread({
            try {
                previous?.join()
                file.parentFile?.mkdirs()
                val have = if (file.exists()) file.length() else 0L
                val connection = URL(params.downloadUrl).openConnection() as HttpURLConnection
                connection.setRequestProperty("User-Agent", params.uaProvider.getUA())
                if (have > 0) connection.setRequestProperty("Range", "bytes=$have-")
                val append = have > 0 && connection.responseCode == HttpURLConnection.HTTP_PARTIAL
                if (connection.responseCode >= 400) throw IllegalStateException("HTTP ${connection.responseCode}")
                val length = connection.contentLengthLong
                if (length > 0) total = if (append) have + length else length
                var done = if (append) have else 0L
                connection.inputStream.use { input ->
                    FileOutputStream(file, append).use { out ->
                        val buffer = ByteArray(16 * 1024)
                        while (running && worker === Thread.currentThread()) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            val bytes = done
                            post {
                                ui?.setDownloadedBytes(bytes)
                                if (total > 0) ui?.setProgress((bytes * 100 / total).toInt())
                            }
                        }
                    }
                }
                connection.disconnect()
                if (running && worker === Thread.currentThread()) {
                    running = false
                    post {
                        ui?.setLoading(false)
                        ui?.setProgress(100)
                        ui?.setStatus(WebDownloadStatus.SUCCESS, file.absolutePath)
                    }
                }
            } catch (e: Exception) {
                Log.e("DownloadTaskManager", "download failed", e)
                if (worker !== Thread.currentThread()) return@Thread
                running = false
                post {
                    ui?.setLoading(false)
                    ui?.setStatus(WebDownloadStatus.FAILED, e.message.orEmpty())
                }
            }
        }, "web-download")
        worker?.start()
    }
}
