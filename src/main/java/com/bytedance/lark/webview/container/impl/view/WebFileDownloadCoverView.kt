package com.bytedance.lark.webview.container.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norriren.component.webview.container.impl.download.DownloadCommandListener
import com.norriren.component.webview.container.impl.download.DownloadPageView
import com.norriren.component.webview.container.impl.download.DownloadUiCallback
import com.norriren.component.webview.container.impl.download.WebDownloadCommand
import com.norriren.component.webview.container.impl.download.WebDownloadStatus
import com.ss.android.lark.kacrc.R

/**
 * The web download page's body: the file's name and type, the progress, the status, and a button
 * that pauses or resumes the download. It sends the page's commands to the download task.
 */
class WebFileDownloadCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DownloadUiCallback, DownloadPageView, DefaultLifecycleObserver {
    private var listener: DownloadCommandListener? = null
    private var status = WebDownloadStatus.DOWNLOADING
    private val name: TextView
    private val progress: ProgressBar
    private val statusText: TextView
    private val action: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.web_file_download_cover, this, true)
        name = findViewById(R.id.web_download_file_name)
        progress = findViewById(R.id.web_download_progress)
        statusText = findViewById(R.id.web_download_status)
        action = findViewById(R.id.web_download_action)
        action.setOnClickListener {
            execute(if (status == WebDownloadStatus.DOWNLOADING) WebDownloadCommand.PAUSE else WebDownloadCommand.RESUME)
        }
    }

    fun execute(command: WebDownloadCommand) {
        listener?.handleCommand(command)
    }

    /** The page goes: the download stops. */
    override fun onDestroy(owner: LifecycleOwner) = onDestroy()

    fun onDestroy() {
        if (status == WebDownloadStatus.DOWNLOADING) execute(WebDownloadCommand.PAUSE)
        listener = null
    }

    override fun setProgress(progress: Int) {
        this.progress.progress = progress
    }

    override fun setDownloadedBytes(bytes: Long) {
        statusText.text = context.getString(R.string.app_b_download_bytes, bytes)
    }

    override fun setStatus(status: WebDownloadStatus, message: String) {
        this.status = status
        statusText.text = "$status $message"
        action.setText(if (status == WebDownloadStatus.DOWNLOADING) R.string.app_b_download_pause else R.string.app_b_download_resume)
        action.visibility = if (status == WebDownloadStatus.SUCCESS) View.GONE else View.VISIBLE
    }

    override fun setCommandListener(listener: DownloadCommandListener) {
        this.listener = listener
    }

    override fun showFileInfo(fileName: String, mimeType: String, isShow: Boolean) {
        name.text = if (isShow) "$fileName ($mimeType)" else ""
    }

    override fun setLoading(isLoading: Boolean) {
        progress.isIndeterminate = isLoading && progress.progress == 0
    }

    override fun postTask(task: Runnable) {
        post(task)
    }

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
