/*
 * Receives WebDownloadCommand values sent from the UI layer for handling.
 */
package com.norriren.component.webview.container.impl.download

interface DownloadCommandListener{
    /**
     * 响应ui层的命令处理
     */
    fun handleCommand(command: WebDownloadCommand)
}
