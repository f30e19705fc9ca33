package com.norriren.component.webview.container.impl.download

enum class WebDownloadStatus {
    DOWNLOADING, PAUSED, SUCCESS, FAILED
}
