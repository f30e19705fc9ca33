package com.norriren.component.webview.container.impl.download.task

import android.app.Activity
import com.norriren.component.webview.container.impl.WebTitleBarAdapter
import com.norriren.component.webview.container.impl.download.ForegroundChecker
import com.norriren.component.webview.container.impl.download.UserAgentProvider

/** One file to download from a web page. */
data class DownloadTaskParams(
    val downloadUrl: String,
    val currentWebPageUrl: String,
    val contentDisposition: String,
    val mimeType: String,
    val contentLength: Long,
    val activity: Activity,
    val webAppId: String,
    val titleBarAdapter: WebTitleBarAdapter?,
    val uaProvider: UserAgentProvider,
    val foregroundChecker: ForegroundChecker,
    val isBlobDownload: Boolean,
    val webContainerActivity: Activity?
)
