package com.norriren.component.webview.container.impl.download

import com.norriren.component.webapp_api.download.IWebBlobFileDownloader
import com.ss.android.lark.log.Log

/** Blob downloads (registered for IWebBlobFileDownloader): at most one page at a time. */
class WebBlobFileDownloadImpl : IWebBlobFileDownloader {
    override fun onDownloadPageFinish() {
        Log.i("WebBlobFileDownload", "download page finished")
    }
}
