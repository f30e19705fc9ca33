package com.norriren.component.webview.container.impl.download

/** What the download page asks of its task. */
enum class WebDownloadCommand {
    PAUSE, RESUME, CANCEL
}
